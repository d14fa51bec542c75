/*
 * Result of posting a blog comment: a message, the blog and comment ids, and a list of strings.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.List;

public class BlogCommentResultEn extends BaseEntity {
    public String message;
    public long blog_id;
    public long comment_id;
    public List<String> data;
}
