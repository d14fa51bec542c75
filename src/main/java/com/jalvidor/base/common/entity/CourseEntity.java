package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.entity.OptionalCourseEn;

/**
 * One item of a course search; the same kind of item as an optional course.
 */
public class CourseEntity extends OptionalCourseEn {
}
