package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

/**
 * Success notifies with BusinessManager.NULL as payload. A failed unbind sends no notification at
 * all.
 */
class UnbindEmailCallback extends ResponseCallback<Void> {

    final ContactManager manager;

    UnbindEmailCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "account/unbindEmail", BusinessManager.NULL);
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {

    }
}
