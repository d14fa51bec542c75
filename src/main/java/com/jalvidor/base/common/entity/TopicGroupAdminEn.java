package com.jalvidor.base.common.entity;

/**
 * An admin of a topic group, with the name shown in the group header.
 */
public class TopicGroupAdminEn extends TopicAdmin {
    public String name;
}
