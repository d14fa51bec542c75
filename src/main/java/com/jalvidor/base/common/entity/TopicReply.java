package com.jalvidor.base.common.entity;

/**
 * Body of a topic reply. Without a reply id the reply goes to the topic itself.
 */
public class TopicReply {
    private long topicId;
    private Long replyId;
    private String content;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
