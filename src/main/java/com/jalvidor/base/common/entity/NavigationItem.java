package com.jalvidor.base.common.entity;

/**
 * A home navigation entry that opens one course classification.
 */
public class NavigationItem {
    public long classification_id;
    public String name;
}
