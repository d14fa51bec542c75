package com.jalvidor.base.common.entity;

/**
 * Whether the user has signed in today.
 */
public class TodaySigninStatus {
    public boolean flag;
}
