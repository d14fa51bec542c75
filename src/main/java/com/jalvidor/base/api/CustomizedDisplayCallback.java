package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.CustomizedDisplay;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Forwards the customized-display settings on success. Failure sends no notification, so listeners
 * get no reply in that case.
 */
class CustomizedDisplayCallback extends ResponseCallback<CustomizedDisplay> {

    final ContactManager manager;

    CustomizedDisplayCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<CustomizedDisplay> call, ao<CustomizedDisplay> response, int requestCode) {
        CustomizedDisplay display = response.b();
        manager.notifyObserver(true, "customizeddisplay/get", display);
    }

    @Override
    public void onFailure(h<CustomizedDisplay> call, Throwable throwable, ao<CustomizedDisplay> response, int requestCode) {

    }
}
