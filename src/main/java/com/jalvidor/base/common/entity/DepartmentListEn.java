package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * The departments the user follows.
 */
public class DepartmentListEn {
    public List<DepartmentEntity> departments;
}
