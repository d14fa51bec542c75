package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One comment on a Q&A answer.
 */
public class LGCommentEn extends BaseEntity {
    public long id;
    public String author_id;
    public String author_name;
    public String content;
    public String reply_user_name;
}
