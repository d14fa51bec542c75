package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.entity.OptionalCourseEn;

import java.util.List;

/**
 * A list of optional courses.
 */
public class OptionalCourseListEn {
    public List<OptionalCourseEn> optionalCourses;
}
