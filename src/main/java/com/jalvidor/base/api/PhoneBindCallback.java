/*
 * Reports a phone binding under "ACT_GET_PHONE_BIND" by echoing the phone number and code the
 * caller sent. Only success notifies, because onFailure does nothing, so listeners hear of this
 * request only when it goes through.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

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
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        manager.notifyObserver(true, "ACT_GET_PHONE_BIND", new Object[]{phone, code});
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {

    }
}
