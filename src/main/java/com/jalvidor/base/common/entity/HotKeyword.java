package com.jalvidor.base.common.entity;

/**
 * A popular search word.
 */
public class HotKeyword {
    public String name;
}
