package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Success echoes the unbound phone number. A failed unbind sends no notification.
 */
class UnbindMobileCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final String phone;

    UnbindMobileCallback(ContactManager manager, String phone) {
        this.manager = manager;
        this.phone = phone;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "account/unbindMobilePhone", phone);
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {

    }
}
