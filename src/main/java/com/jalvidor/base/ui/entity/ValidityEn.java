/*
 * The finish, pass and validity-period fields shared by plan entities such as PlanCourseEn, QuizEn
 * and TrainingCourseEn.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class ValidityEn extends BaseEntity {
    public static final String VALID = "valid";
    public static final String INVALID = "invalid";
    /**
     * Its value is "notStarted", not the constant's name, so compare against the constant.
     */
    public static final String UNSTART = "notStarted";

    public boolean is_finished;//计划状态：是否完成
    public boolean is_pass;//计划状态：是否及格
    public String valid_time; //计划有效期：有效期状态
    public String valid_time_start; //计划有效期：起始时间
    public String valid_time_end; //计划有效期：有效结束时间
    public boolean valid_click;//计划有效期：是否能点击
    public String valid_status;//valid有效，invalid无效
}
