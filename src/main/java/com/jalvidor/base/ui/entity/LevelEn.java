/*
 * One level: its name, its item id, and its exp range and the exp needed to upgrade, held as
 * nullable Integers.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class LevelEn extends BaseEntity {
    public Integer start_exp;
    public Integer end_exp;
    public Integer upgrade_need_exp;
    public String level_name;
    public int item_id;
}
