package com.jalvidor.base.common.entity;

/**
 * The e-mail address bound to the account, once the binding mail has been confirmed.
 */
public class BindEmailResult {
    public String binded_email;
}
