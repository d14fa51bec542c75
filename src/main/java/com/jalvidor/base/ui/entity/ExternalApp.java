package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * An external app offered to the tenant.
 */
public class ExternalApp extends BaseEntity {
}
