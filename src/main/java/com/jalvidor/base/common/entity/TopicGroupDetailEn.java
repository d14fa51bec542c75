/*
 * Topic group detail that is filled only by parsing and read through getters. Through
 * TopicAdminInfo it also carries the admin list, typed as TopicGroupAdminEn so each admin has a
 * name. operatorAuth is compared as text, and values other than "admin" get no meaning here.
 */
package com.jalvidor.base.common.entity;

/**
 * A topic group's detail. operatorAuth "admin" means only its admins may post.
 */
public class TopicGroupDetailEn extends TopicAdminInfo<TopicGroupAdminEn> {
    private String topicGroupName;
    private String topicGroupDesc;
    private String topicGroupCoverUrl;
    private String topicGroupIconUrl;
    private int viewCount;
    private int topicCount;
    private String operatorAuth;

    public String getTopicGroupName() {
        return topicGroupName;
    }

    public String getTopicGroupDesc() {
        return topicGroupDesc;
    }

    public String getTopicGroupCoverUrl() {
        return topicGroupCoverUrl;
    }

    public String getTopicGroupIconUrl() {
        return topicGroupIconUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public String getOperatorAuth() {
        return operatorAuth;
    }
}
