package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One volume of a magazine: its title, cover, and the type and url of its content.
 */
public class MagazineSubItemEn extends BaseEntity {
    private long volume_id;
    private String volume;
    private String cover;
    private String type;
    private String url;

    public long getVolume_id() {
        return volume_id;
    }

    public String getVolume() {
        return volume;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
