package com.jalvidor.base.common.entity;

/**
 * When the course memory opens: seconds until it opens, or while open, seconds until it closes.
 */
public class CourseSchemaEn {
    public long to_begin_seconds;
    public long to_expire_seconds;
}
