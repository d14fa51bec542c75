package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.moment.entity.MomentEn;

/**
 * One moment as the detail request returns it.
 */
public class BlogDetailEn {
    public MomentEn momentEntity;
}
