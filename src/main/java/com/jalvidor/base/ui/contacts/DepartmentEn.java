package com.jalvidor.base.ui.contacts;

import com.jalvidor.base.base.BaseEntity;

/**
 * A department in the contact tree.
 */
public class DepartmentEn extends BaseEntity {
    public String department_id;
    public String department_name;
    public String department_parent_id;
}
