package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A daily task, such as signing in, with the gold and experience it rewards. status is
 * STATUS_TODO until done, STATUS_DONE while the reward waits, STATUS_TAKEN once it is taken.
 */
public class DailyTask extends BaseEntity {
    public static final int STATUS_TODO = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_TAKEN = 2;

    public String id;
    public String name;
    public int status;
    public int gold;
    public int exp;
}
