package com.jalvidor.base.ui.home.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One message of the home message list.
 */
public class HomeMessageEn extends BaseEntity {
    public int id;
    public String title;
    public String content;
    public String create_time;
    public boolean is_read;

    public HomeMessageEn(int id) {
        this.id = id;
    }
}
