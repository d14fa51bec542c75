/*
 * Collects the fields of a reply to a comment on a Q&A answer through setters. Of these fields,
 * only qa_answer_id has a getter. The rest are only written here.
 */
package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A reply to a comment on a Q&A answer; the id is set from the server's answer.
 */
public class LearningRecord extends BaseEntity {
    /**
     * The id stays 0 until setId is called.
     */
    private long id;
    private long question_id;
    private long qa_answer_id;
    /**
     * reply_comment_id and reply_user_id are set separately, so nothing here keeps them pointing
     * at the same comment.
     */
    private long reply_comment_id;
    private String reply_user_id;
    private String comment_name;
    private String content;

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public void setQa_answer_id(long qa_answer_id) {
        this.qa_answer_id = qa_answer_id;
    }

    public void setReply_comment_id(long reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public void setComment_name(String comment_name) {
        this.comment_name = comment_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getQa_answer_id() {
        return qa_answer_id;
    }
}
