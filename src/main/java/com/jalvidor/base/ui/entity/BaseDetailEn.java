package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * What every detail entry has: id, name, cover image, type, status and its time span.
 */
public class BaseDetailEn extends BaseEntity {
    private long id;
    private String name;
    private String img;
    private String type;
    private String status;
    public long begin_time;
    public long end_time;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
