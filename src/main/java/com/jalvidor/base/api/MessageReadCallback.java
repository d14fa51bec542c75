/*
 * Reports marking the given messages as read under "ACT_PUT_MESSAGE_READ", passing the same ids on
 * both outcomes so listeners can update those messages. Only success triggers refreshMessageBadge,
 * and only after observers have been notified.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class MessageReadCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final List ids;

    MessageReadCallback(ContactManager contactManager, List ids) {
        manager = contactManager;
        this.ids = ids;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        manager.notifyObserver(true, "ACT_PUT_MESSAGE_READ", ids);
        manager.refreshMessageBadge();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        manager.notifyObserver(false, "ACT_PUT_MESSAGE_READ", ids);
    }
}
