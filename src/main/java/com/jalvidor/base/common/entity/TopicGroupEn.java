package com.jalvidor.base.common.entity;

/**
 * A topic group in a list.
 */
public class TopicGroupEn {
    public long topic_group_id;
    public String topic_group_name;
    public String topic_group_desc;
    public String topic_group_icon_url;
    public int topic_count;
}
