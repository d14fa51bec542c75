package com.jalvidor.base.common.entity;

/**
 * The tenant's information.
 */
public class TenantInfo {
}
