/*
 * Where a quiz comes from: an id, a name, a plan id and a type string that is compared with PLAN,
 * COURSE or SOLUTION.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class SourceEn extends BaseEntity {
    public static final String PLAN = "plan";//考试,练习
    public static final String COURSE = "course";//课程考核
    public static final String SOLUTION = "solution";//岗位考核

    public long id;
    public String name;
    public String type; //来源(course:课程 plan:计划 solution:岗位方案)
    public long plan_id;
}
