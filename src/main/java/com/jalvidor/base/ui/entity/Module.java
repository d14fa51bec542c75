package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * An external module offered to the tenant.
 */
public class Module extends BaseEntity {
}
