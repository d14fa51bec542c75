package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One question that the user follows.
 */
public class LGQuestionFollowEn extends BaseEntity {
    public long question_id;
    public String content;
    public int answer_cnt;
    public int view_cnt;
}
