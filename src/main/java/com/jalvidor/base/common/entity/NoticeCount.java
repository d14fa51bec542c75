package com.jalvidor.base.common.entity;

/**
 * Unread topic notices, by kind.
 */
public class NoticeCount {
    public int un_read_like_notice_count;
    public int un_read_comment_notice_count;
}
