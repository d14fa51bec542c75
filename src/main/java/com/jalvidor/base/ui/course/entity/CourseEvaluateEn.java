package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One evaluation in the evaluation list.
 */
public class CourseEvaluateEn extends BaseEntity {
}
