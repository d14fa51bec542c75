/*
 * Holds one business entrance: its own id, the business id, name and type, an image reference and
 * a flag for whether the user has already entered it. Fields are private and are reached through
 * getters and setters whose names keep the fields' underscores, as in getBiz_id.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class BizEntranceEn extends BaseEntity {

    private long id;
    private long biz_id;
    private String biz_name;
    private String biz_type;
    private String img;
    //是否已进入过此入口
    private boolean has_entered;

    /**
     * This boolean getter keeps the field's underscore spelling, so it reads isHas_entered rather
     * than isHasEntered.
     */
    public boolean isHas_entered() {
        return has_entered;
    }

    public void setHas_entered(boolean has_entered) {
        this.has_entered = has_entered;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBiz_id() {
        return biz_id;
    }

    public void setBiz_id(long biz_id) {
        this.biz_id = biz_id;
    }

    public String getBiz_name() {
        return biz_name;
    }

    public void setBiz_name(String biz_name) {
        this.biz_name = biz_name;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
