package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * One page of departments.
 */
public class DepartmentPage {
    public List<DepartmentEntity> departments;
}
