/*
 * A course record with coin, rank and exp values, an evaluation state and the linked course info.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;

public class CourseRecordEn extends BaseEntity {
    public long course_id;
    public int coin;
    public int rank;
    public int exp;
    public int exaluate_state;

    public CourseInfoEn courseInfo;

    /**
     * Defaults to false unless a caller sets it.
     */
    public boolean isFromShareCourse = false;
}
