package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The answer to completing a plan course.
 */
public class CourseCompleteEn extends BaseEntity {
}
