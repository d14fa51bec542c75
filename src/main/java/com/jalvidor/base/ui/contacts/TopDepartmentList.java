/*
 * Carries the department list of the answer in its single field, department_vo_list.
 */
package com.jalvidor.base.ui.contacts;

import com.jalvidor.base.base.BaseEntity;

import java.util.ArrayList;

/**
 * The answer of department/listTopDepartment.
 */
public class TopDepartmentList extends BaseEntity {
    public ArrayList<DepartmentEn> department_vo_list;
}
