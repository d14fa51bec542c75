package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

import java.util.List;

/**
 * Marks messages read. The ids go back on both paths, and the badge is refreshed only after the
 * server accepted the change.
 */
class MessageReadCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final List ids;

    MessageReadCallback(ContactManager contactManager, List ids) {
        manager = contactManager;
        this.ids = ids;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "ACT_PUT_MESSAGE_READ", ids);
        manager.refreshMessageBadge();
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {
        manager.notifyObserver(false, "ACT_PUT_MESSAGE_READ", ids);
    }
}
