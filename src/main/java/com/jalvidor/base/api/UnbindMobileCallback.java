/*
 * Reports a successful mobile unbinding to "account/unbindMobilePhone" observers, echoing the
 * phone number the caller sent.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class UnbindMobileCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final String phone;

    UnbindMobileCallback(ContactManager manager, String phone) {
        this.manager = manager;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        manager.notifyObserver(true, "account/unbindMobilePhone", phone);
    }

    /**
     * Nothing is sent on failure, so listeners learn only of completed unbindings.
     */
    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {

    }
}
