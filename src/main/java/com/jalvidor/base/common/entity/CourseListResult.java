package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * One page of course classifications.
 */
public class CourseListResult {
    public List<Classification> items;
    public CourseListData.Page page;
}
