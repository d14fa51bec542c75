package com.jalvidor.base.common.entity;

/**
 * The server's error body: a message to show and a numeric error code.
 */
public class BaseResponse {
    public String message;
    public int errorCode;
}
