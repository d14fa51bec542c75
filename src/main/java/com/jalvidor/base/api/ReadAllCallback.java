package com.jalvidor.base.api;

import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;
import d.k;

class ReadAllCallback implements k<Void> {

    final ContactManager manager;

    ReadAllCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void a(h<Void> call, ao<Void> response) {
        manager.notifyObserver(true, "message/read-all", BusinessManager.NULL);
        // After marking everything read, the badge key is also notified with 0, so badge listeners
        // clear without another request.
        manager.notifyObserver(true, "message/badge", 0);
    }

    @Override
    public void a(h<Void> call, Throwable throwable) {
        manager.notifyObserver(false, "message/read-all", BusinessManager.NULL);
    }
}
