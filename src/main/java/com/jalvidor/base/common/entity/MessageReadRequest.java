package com.jalvidor.base.common.entity;

/**
 * Body of a mark-as-read request.
 */
public class MessageReadRequest {
    public boolean is_read;
}
