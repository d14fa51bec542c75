package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A study plan, with the gold and experience it rewards.
 */
public class Plan extends BaseEntity {
    private long id;
    private String name;
    private String gold;
    private String experience;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGold() {
        return gold;
    }

    public String getExperience() {
        return experience;
    }
}
