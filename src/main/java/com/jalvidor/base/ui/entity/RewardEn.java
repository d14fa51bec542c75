/*
 * The exp, lottery and gold amounts of one reward.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.io.Serializable;

public class RewardEn extends BaseEntity implements Serializable {
    public int exp;
    public int lottery;
    public int gold;

    /**
     * True if any amount is positive, for example gold 5 with the others 0. Zero or negative
     * amounts count as no reward.
     */
    public boolean hasReward(){
        return exp > 0 || lottery > 0 || gold > 0;
    }
}
