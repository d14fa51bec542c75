/*
 * Reports a request to send a validation code under "account/sendValidateCode", echoing the phone
 * number on both outcomes. The reply has no body, so the phone and the success flag are all
 * listeners get to match and judge the request.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class SendValidateCodeCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final String phone;

    SendValidateCodeCallback(ContactManager contactManager, String phone) {
        manager = contactManager;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        manager.notifyObserver(true, "account/sendValidateCode", phone);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        manager.notifyObserver(false, "account/sendValidateCode", phone);
    }
}
