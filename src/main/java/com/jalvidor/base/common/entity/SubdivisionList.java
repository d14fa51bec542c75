package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * The sub-departments of one department.
 */
public class SubdivisionList {
    public List<DepartmentNode> departments;
}
