/*
 * A chapter's display name together with the list of its nodes.
 */
package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.ArrayList;

/**
 * One chapter of a course.
 */
public class CourseChapterDataEn extends BaseEntity {
    public String name;
    public ArrayList<CourseChapterNodeEn> nodes;
}
