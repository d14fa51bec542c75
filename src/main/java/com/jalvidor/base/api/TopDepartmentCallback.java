package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.contacts.TopDepartmentList;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

/**
 * Unwraps department_vo_list from the reply and forwards only that list. Failure sends a null
 * list.
 */
class TopDepartmentCallback extends ResponseCallback<TopDepartmentList> {
    /**
     * Receives both notifications; the callback keeps no other state.
     */
    final ContactManager manager;

    TopDepartmentCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<TopDepartmentList> call, Response<TopDepartmentList> response, int code) {
        // A null department_vo_list is forwarded as is, so a success notification can still carry
        // no list. Listeners receive only the List<DepartmentEn> and nothing else from the reply.
        List<DepartmentEn> list = response.body().department_vo_list;
        manager.notifyObserver(true, "department/listTopDepartment", list);
    }

    @Override
    public void onFailure(Call<TopDepartmentList> call, Throwable throwable, Response<TopDepartmentList> response, int code) {
        manager.notifyObserver(false, "department/listTopDepartment", BusinessManager.NULL);
    }
}
