package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Echoes the phone number on both paths, so the listener knows which number the code request was
 * for.
 */
class SendValidateCodeCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final String phone;

    SendValidateCodeCallback(ContactManager contactManager, String phone) {
        manager = contactManager;
        this.phone = phone;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "account/sendValidateCode", phone);
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {
        manager.notifyObserver(false, "account/sendValidateCode", phone);
    }
}
