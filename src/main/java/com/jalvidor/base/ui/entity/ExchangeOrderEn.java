/*
 * One exchange order: product name, image and unit, the quantity exchanged, cost_fee with its
 * cost_fee_object string, and the date.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class ExchangeOrderEn extends BaseEntity {
    public int id;
    public int exchange_num;
    public String cost_fee_object;
    public int cost_fee;
    public String product_name;
    public String exchange_date;
    public String product_img_url;
    public String unit_name;
}
