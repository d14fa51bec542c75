package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.List;

/**
 * The head of a person's moment home page.
 */
public class MomentOwnerEn extends BaseEntity {
    public List<MomentEn> blogs;
}
