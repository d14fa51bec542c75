/*
 * Relays the result of a password change to "account/changePass" observers. The reply has no body
 * and nothing is stored locally, so both paths send BusinessManager.NULL and only the success flag
 * differs.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class ChangePasswordCallback extends ResponseCallback<Void> {

    final ContactManager manager;

    ChangePasswordCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        manager.notifyObserver(true, "account/changePass", BusinessManager.NULL);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        manager.notifyObserver(false, "account/changePass", BusinessManager.NULL);
    }
}
