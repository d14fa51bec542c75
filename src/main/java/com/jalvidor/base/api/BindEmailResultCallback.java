/*
 * Reads the binded_email field from the bind-email status reply and passes that value alone to
 * "account/getBindEmailResult" observers.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.BindEmailResult;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class BindEmailResultCallback extends ResponseCallback<BindEmailResult> {

    final ContactManager manager;

    BindEmailResultCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<BindEmailResult> call, Response<BindEmailResult> response, int requestCode) {
        manager.notifyObserver(true, "account/getBindEmailResult", response.body().binded_email);
    }

    /**
     * Failure sends no notification, so observers of this key hear only about replies that
     * succeeded.
     */
    @Override
    public void onFailure(Call<BindEmailResult> call, Throwable throwable, Response<BindEmailResult> response, int requestCode) {

    }
}
