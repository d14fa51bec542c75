package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The detail of a mall product.
 */
public class MallDetailEn extends BaseEntity {
    public String product_id;
    public String product_name;
    public String product_img_url;
    public int cost_fee;
    public String description;
}
