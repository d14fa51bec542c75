package com.jalvidor.base.common.entity;

/**
 * A user who liked a topic.
 */
public class TopicLikeUserEn {
    public long userId;
    public String name;
}
