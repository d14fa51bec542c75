package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * Text appended to a question, with the time it was added.
 */
public class LGQuestionAddEn extends BaseEntity {
    private String content;
    private long create_time;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
