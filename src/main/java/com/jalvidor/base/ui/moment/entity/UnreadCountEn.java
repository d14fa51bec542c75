package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The unread moment notice counts.
 */
public class UnreadCountEn extends BaseEntity {
}
