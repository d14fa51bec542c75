package com.jalvidor.base.common.entity;

/**
 * An admin of a topic group.
 */
public class TopicAdmin {
    public long userId;
}
