package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A colleague whose birthday is today.
 */
public class BirthdayPerson extends BaseEntity {
}
