/*
 * One item record: its name, id and type, a time string, and exp kept as a String.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class ItemRecordEn extends BaseEntity {
    public String item_name;
    public String item_exp;
    public int item_id;
    public String item_time;
    public String type;
}
