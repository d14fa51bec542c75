/*
 * Reports a successful email unbinding to "account/unbindEmail" observers with
 * BusinessManager.NULL as the payload.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class UnbindEmailCallback extends ResponseCallback<Void> {

    final ContactManager manager;

    UnbindEmailCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        manager.notifyObserver(true, "account/unbindEmail", BusinessManager.NULL);
    }

    /**
     * Failure sends no notification, so listeners hear only of unbindings that succeeded.
     */
    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {

    }
}
