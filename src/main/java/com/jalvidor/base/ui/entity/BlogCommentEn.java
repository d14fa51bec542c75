/*
 * Data for posting one blog comment, with its reply target and its receivers.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.ArrayList;

public class BlogCommentEn extends BaseEntity {
    public long blog_id;
    public String content;
    /**
     * This is a boxed Long, so unlike blog_id it can hold null.
     */
    public Long reply_comment_id;
    public String reply_to_user_id;
    public String blog_author_id;
    public ArrayList<String> receivers;
}
