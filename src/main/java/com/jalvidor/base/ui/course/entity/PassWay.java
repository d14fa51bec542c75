package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A course's pass and read states as stored with its detail.
 */
public class PassWay extends BaseEntity {
    public int pass_state;
    public int read_state;
}
