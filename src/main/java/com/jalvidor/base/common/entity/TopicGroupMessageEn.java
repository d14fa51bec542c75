package com.jalvidor.base.common.entity;

/**
 * A like or comment on one of the user's topics: who did it, when, the comment text (none for
 * a like) and the topic.
 */
public class TopicGroupMessageEn {
    public long topic_id;
    public String user_name;
    public String header_url;
    public String content;
    public long create_time;
}
