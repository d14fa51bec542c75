package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One like, mention or comment notice on moments.
 */
public class MomentNoticeEn extends BaseEntity {
}
