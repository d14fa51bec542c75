/*
 * Relays the result of sending a birthday blessing to "birthday/birthdayBless" observers. The
 * reply has no body, so both paths send BusinessManager.NULL and listeners tell them apart only by
 * the success flag.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class BirthdayBlessCallback extends ResponseCallback<Void> {

    final ContactManager manager;

    BirthdayBlessCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        manager.notifyObserver(true, "birthday/birthdayBless", BusinessManager.NULL);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        manager.notifyObserver(false, "birthday/birthdayBless", BusinessManager.NULL);
    }
}
