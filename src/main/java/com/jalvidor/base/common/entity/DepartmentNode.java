package com.jalvidor.base.common.entity;

/**
 * A sub-department in the department tree; the same kind of department as DepartmentEntity.
 */
public class DepartmentNode extends DepartmentEntity {
}
