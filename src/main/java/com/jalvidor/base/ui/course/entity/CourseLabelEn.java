package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A label of a plan course.
 */
public class CourseLabelEn extends BaseEntity {
}
