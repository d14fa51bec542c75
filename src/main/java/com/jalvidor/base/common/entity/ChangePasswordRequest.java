package com.jalvidor.base.common.entity;

/**
 * Body of a password change: the current and the new password.
 */
public class ChangePasswordRequest {
    public String old_pass;
    public String new_pass;
}
