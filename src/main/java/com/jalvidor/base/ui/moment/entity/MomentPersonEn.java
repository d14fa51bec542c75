package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A person notified of a moment.
 */
public class MomentPersonEn extends BaseEntity {
}
