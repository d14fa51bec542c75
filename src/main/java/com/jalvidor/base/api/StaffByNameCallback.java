package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.contacts.ContactEn;

import d.ao;
import d.h;

import java.util.List;

/**
 * Forwards staff matching a name search. A failed search is not reported, so no notification
 * follows it.
 */
class StaffByNameCallback extends ResponseCallback<List<ContactEn>> {

    final ContactManager manager;

    StaffByNameCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<List<ContactEn>> call, ao<List<ContactEn>> response, int requestCode) {
        List<ContactEn> list = response.b();
        manager.notifyObserver(true, "staff/listStaffByStaffName", list);
    }

    @Override
    public void onFailure(h<List<ContactEn>> call, Throwable throwable, ao<List<ContactEn>> response, int requestCode) {

    }
}
