/*
 * Stores one contact's id, name, department and avatar string, plus a last-contact time and the
 * owner's id. Every field is a plain value that callers set and read without checks; nothing here
 * validates or derives any of them.
 */
package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A recently chosen contact as kept on the device, stamped with when it was chosen and by whom.
 */
public class MomentContact extends BaseEntity {
    private String userId;
    private String userName;
    private String deptName;
    private String headerImageUrl;
    private long lastContactTime;
    private String ownerId;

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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    /**
     * No getter exists for this value in the class, so it cannot be read back through a method
     * here.
     */
    public void setLastContactTime(long lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
