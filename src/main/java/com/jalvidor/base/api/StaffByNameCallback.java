/*
 * Passes the ContactEn list from a staff name search to "staff/listStaffByStaffName" observers
 * unchanged.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.contacts.ContactEn;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class StaffByNameCallback extends ResponseCallback<List<ContactEn>> {

    final ContactManager manager;

    StaffByNameCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<List<ContactEn>> call, Response<List<ContactEn>> response, int code) {
        List<ContactEn> list = response.body();
        manager.notifyObserver(true, "staff/listStaffByStaffName", list);
    }

    /**
     * Failure sends no notification, so a listener waiting on a search gets nothing when it fails.
     */
    @Override
    public void onFailure(Call<List<ContactEn>> call, Throwable throwable, Response<List<ContactEn>> response, int code) {

    }
}
