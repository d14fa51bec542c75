package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The answer to a training class application. code 0 is accepted, then status 0 means it waits
 * for review.
 */
public class SignResult extends BaseEntity {
    public int code;
    public int status;
}
