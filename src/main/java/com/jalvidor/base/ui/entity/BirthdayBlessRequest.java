package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * Body of a birthday blessing.
 */
public class BirthdayBlessRequest extends BaseEntity {
}
