/*
 * Read-only comment data that is filled only by parsing, since there are no setters, and read
 * through getters. replyUserName holds the name of the user being answered.
 */
package com.jalvidor.base.common.entity;

/**
 * A comment on a topic, possibly a reply to another user.
 */
public class TopicCommentEn {
    private long commentId;
    private long topicId;
    private long userId;
    private String userName;
    private String headUrl;
    private String content;
    private String replyUserName;
    private long createTime;

    public long getCommentId() {
        return commentId;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContent() {
        return content;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public long getCreateTime() {
        return createTime;
    }
}
