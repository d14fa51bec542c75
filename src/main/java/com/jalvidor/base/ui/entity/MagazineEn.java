/*
 * A read-only magazine record holding its id, name, favourite flag and volume list. It has getters
 * only, so nothing in this code sets its fields.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.List;

/**
 * A magazine and its volumes.
 */
public class MagazineEn extends BaseEntity {
    private long id;
    private String name;
    private boolean is_favor;
    private List<MagazineSubItemEn> volumes;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter reports the is_favor field under the name isFavor.
     */
    public boolean isFavor() {
        return is_favor;
    }

    public List<MagazineSubItemEn> getVolumes() {
        return volumes;
    }
}
