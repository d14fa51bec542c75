package com.jalvidor.base.common.entity;

/**
 * The session values a good login returns.
 */
public class LoginResult {
    public String ticket;
    public String tenantId;
    public String alias;
}
