/*
 * Holds a user id and display name as two strings, set and read through plain accessors with no
 * checks or defaults.
 */
package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A person mentioned with "@name" in a reply.
 */
public class MentionedUser extends BaseEntity {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
