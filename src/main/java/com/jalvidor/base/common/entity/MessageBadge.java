package com.jalvidor.base.common.entity;

/**
 * The count of unread messages for the launcher badge.
 */
public class MessageBadge {
    public int badge;
}
