package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The detail of one course node.
 */
public class CourseNodeEn extends BaseEntity {
    /** The node's page, or null when the node is given as HTML content. */
    public String url;
    public String content;
}
