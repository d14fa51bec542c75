package com.jalvidor.base.common.entity;

/**
 * Body of an evaluation: what is evaluated (biz_id) and of which kind (type_code).
 */
public class CommentEntry {
    public long biz_id;
    public String type_code;
}
