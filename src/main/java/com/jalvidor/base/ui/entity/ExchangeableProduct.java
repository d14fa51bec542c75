package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A mall product that can be exchanged for gold. is_num_limit is 1 when its stock is limited.
 */
public class ExchangeableProduct extends BaseEntity {
    /** The paging cursor of the next page. */
    public int id;
    public String product_id;
    public String product_name;
    public String product_img_url;
    public int cost_fee;
    public int is_num_limit;
}
