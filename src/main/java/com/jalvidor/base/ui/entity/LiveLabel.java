package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A label of a live.
 */
public class LiveLabel extends BaseEntity {
    private String name;

    public String getName() {
        return name;
    }
}
