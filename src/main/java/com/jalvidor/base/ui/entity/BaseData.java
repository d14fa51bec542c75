/*
 * Holds the user's level number and name, the name of the next level, experience with its maximum,
 * and gold, along with the person's name and header url. Every field is private and has a getter
 * but no setter, so code outside the class can only read these values.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The user's level, experience and gold, with the name and avatar they belong to.
 */
public class BaseData extends BaseEntity {
    private String person_name;
    private String header_url;
    private int level;
    private String level_name;
    private String next_level_name;
    private int exp;
    private int max_exp;
    private int gold;

    public String getPerson_name() {
        return person_name;
    }

    public String getHeader_url() {
        return header_url;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getNext_level_name() {
        return next_level_name;
    }

    public int getExp() {
        return exp;
    }

    public int getMax_exp() {
        return max_exp;
    }

    public int getGold() {
        return gold;
    }
}
