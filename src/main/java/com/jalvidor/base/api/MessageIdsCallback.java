/*
 * Reports an operation on a list of message ids under "message/{ids}", echoing the ids on both
 * outcomes. After a success it also calls refreshMessageBadge so the badge count is fetched again,
 * while failure does not.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class MessageIdsCallback extends ResponseCallback<Void> {
    final ContactManager manager;
    final List ids;

    MessageIdsCallback(ContactManager contactManager, List ids) {
        manager = contactManager;
        this.ids = ids;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        manager.notifyObserver(true, "message/{ids}", ids);
        manager.refreshMessageBadge();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        manager.notifyObserver(false, "message/{ids}", ids);
    }
}
