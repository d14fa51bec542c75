package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A colleague who sent the user a birthday blessing.
 */
public class BlessmePerson extends BaseEntity {
}
