package com.jalvidor.base.common.entity;

/**
 * The extras of a push notification: the target's type and id, and the message id to report
 * as read.
 */
public class PushMessage {
    private String type;
    private String id;
    private int message_id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getMessage_id() {
        return message_id;
    }
}
