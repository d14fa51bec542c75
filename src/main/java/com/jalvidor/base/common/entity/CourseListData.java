package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * One page of a course search.
 */
public class CourseListData {
    public List<CourseEntity> items;
    public Page page;

    /**
     * Where a page stands: the total count of matches and the index of this page, from 1.
     */
    public static class Page {
        public int total_size;
        public int current_index;
    }
}
