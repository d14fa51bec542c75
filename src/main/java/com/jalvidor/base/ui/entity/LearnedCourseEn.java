package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A course the user has learned.
 */
public class LearnedCourseEn extends BaseEntity {
}
