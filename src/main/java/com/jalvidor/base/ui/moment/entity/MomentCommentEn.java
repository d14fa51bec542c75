/*
 * Carries three long ids. author_id is a public field, while the moment and comment ids have
 * getters but no setters.
 */
package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One comment on a moment.
 */
public class MomentCommentEn extends BaseEntity {
    public long author_id;
    private long blog_id;
    private long comment_id;

    public long getBlogId() {
        return blog_id;
    }

    public long getCommentId() {
        return comment_id;
    }
}
