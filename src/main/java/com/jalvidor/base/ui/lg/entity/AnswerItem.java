package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One answer in an author's answer list; item_id is the cursor of the next page.
 */
public class AnswerItem extends BaseEntity {
    public long question_id;
    public String content;
    public String question_content;
    public long create_time;
    private long item_id;

    public long getItem_id() {
        return item_id;
    }
}
