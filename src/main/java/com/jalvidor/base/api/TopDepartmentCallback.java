package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.contacts.TopDepartmentList;

import d.ao;
import d.h;

import java.util.List;

/**
 * Unwraps department_vo_list from the reply and forwards only that list. Failure sends no
 * notification.
 */
class TopDepartmentCallback extends ResponseCallback<TopDepartmentList> {
    final ContactManager manager;

    TopDepartmentCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<TopDepartmentList> call, ao<TopDepartmentList> response, int requestCode) {
        List<DepartmentEn> list = response.b().department_vo_list;
        manager.notifyObserver(false, "department/listTopDepartment", list);
    }

    @Override
    public void onFailure(h<TopDepartmentList> call, Throwable throwable, ao<TopDepartmentList> response, int requestCode) {

    }
}
