/*
 * Carries one question of an author's list, with public view, answer and follow counts. The
 * content and the hot and top flags are private and read-only.
 */
package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One question in an author's question list.
 */
public class LGLastestSujectEn extends BaseEntity {
    public long question_id;
    public int view_cnt;
    public int answer_cnt;
    public int follow_cnt;
    private String content;
    private boolean is_hot;
    private boolean is_top;

    public String getContent() {
        return content;
    }

    public boolean isHot() {
        return is_hot;
    }

    public boolean isTop() {
        return is_top;
    }
}
