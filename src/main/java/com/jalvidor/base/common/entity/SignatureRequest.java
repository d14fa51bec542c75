package com.jalvidor.base.common.entity;

/**
 * Body of a signature change; sync_moment also posts it as a moment.
 */
public class SignatureRequest {
    public String signature;
    public boolean sync_moment;
}
