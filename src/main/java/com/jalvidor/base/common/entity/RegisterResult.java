package com.jalvidor.base.common.entity;

/**
 * The result of a tenant user registration.
 */
public class RegisterResult {
}
