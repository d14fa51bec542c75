package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The birthday page: who has a birthday and the blessings received.
 */
public class BirthdayIndex extends BaseEntity {
}
