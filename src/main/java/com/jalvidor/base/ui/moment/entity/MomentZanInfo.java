package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One like of a moment.
 */
public class MomentZanInfo extends BaseEntity {
}
