package com.jalvidor.base.common.entity;

import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.DepartmentEn;

import java.util.List;

/**
 * The sub-departments and the staff directly under one department.
 */
public class ContactListResult {
    public List<DepartmentEn> department_vo_list;
    public List<ContactEn> staff_vo_list;
}
