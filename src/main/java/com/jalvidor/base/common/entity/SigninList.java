package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.entity.RewardEn;

/**
 * The days of one month on which the user signed in, and the reward of the first sign-in.
 */
public class SigninList {
    public int year;
    public int month;
    public int[] days;
    public RewardEn reward;
}
