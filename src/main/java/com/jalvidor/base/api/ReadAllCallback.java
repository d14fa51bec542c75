/*
 * Implements Retrofit's Callback directly. onResponse therefore runs for every HTTP reply, error
 * statuses included, and onFailure runs only when no response was received or conversion failed.
 */
package com.jalvidor.base.api;

import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

class ReadAllCallback implements Callback<Void> {

    final ContactManager manager;

    ReadAllCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        manager.notifyObserver(true, "message/read-all", BusinessManager.NULL);
        // Any reply also zeroes the badge for "message/badge" listeners, sent after the read-all
        // notice.
        manager.notifyObserver(true, "message/badge", 0);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable) {
        manager.notifyObserver(false, "message/read-all", BusinessManager.NULL);
    }
}
