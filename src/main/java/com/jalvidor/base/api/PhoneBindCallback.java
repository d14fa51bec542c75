package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Success reports under "ACT_GET_PHONE_BIND" with {phone, code}. Failure ends without notifying.
 */
class PhoneBindCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final String phone;
    final String code;

    PhoneBindCallback(ContactManager contactManager, String phone, String code) {
        manager = contactManager;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "ACT_GET_PHONE_BIND", new Object[]{phone, code});
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {

    }
}
