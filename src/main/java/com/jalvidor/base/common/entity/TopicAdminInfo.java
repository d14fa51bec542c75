package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * The admins of a topic group. The group detail extends it, so a screen that only asks who
 * manages the group reads the same object.
 */
public class TopicAdminInfo<A extends TopicAdmin> {
    private List<A> adminList;

    public List<A> getAdminList() {
        return adminList;
    }
}
