package com.jalvidor.base.common.entity;

/**
 * The id of a newly posted moment.
 */
public class PostResultEn {
    public long blog_id;
}
