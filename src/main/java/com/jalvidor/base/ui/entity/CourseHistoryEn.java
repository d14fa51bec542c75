package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A course in the user's view history.
 */
public class CourseHistoryEn extends BaseEntity {
}
