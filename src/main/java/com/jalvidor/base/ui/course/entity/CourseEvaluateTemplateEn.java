package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The template an evaluation is written against.
 */
public class CourseEvaluateTemplateEn extends BaseEntity {
}
