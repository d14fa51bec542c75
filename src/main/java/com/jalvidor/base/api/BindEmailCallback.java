/*
 * Relays the result of a bind-email request to "account/bindEmail" observers. The reply has no
 * body, so both outcomes carry BusinessManager.NULL and only the success flag tells listeners
 * whether binding worked.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class BindEmailCallback extends ResponseCallback<Void> {

    final ContactManager manager;

    BindEmailCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        manager.notifyObserver(true, "account/bindEmail", BusinessManager.NULL);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        manager.notifyObserver(false, "account/bindEmail", BusinessManager.NULL);
    }
}
