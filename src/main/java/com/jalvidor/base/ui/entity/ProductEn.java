/*
 * One product: its id and name as strings, an image URL and an int is_num_limit value.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class ProductEn extends BaseEntity {
    public String product_id;
    public String product_name;
    public String product_img_url;
    public int is_num_limit;
}
