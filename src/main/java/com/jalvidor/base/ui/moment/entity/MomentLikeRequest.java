/*
 * Pairs a moment id with its author id, set once in the constructor and exposed by no getter or
 * setter.
 */
package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The body that likes a moment.
 */
public class MomentLikeRequest extends BaseEntity {
    private long blog_id;
    private long author_id;

    public MomentLikeRequest(long blogId, long authorId) {
        this.blog_id = blogId;
        this.author_id = authorId;
    }
}
