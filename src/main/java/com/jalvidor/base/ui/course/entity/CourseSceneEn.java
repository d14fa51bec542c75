package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One scene record of a course.
 */
public class CourseSceneEn extends BaseEntity {
}
