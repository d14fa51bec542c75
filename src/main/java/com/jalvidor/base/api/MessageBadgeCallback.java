package com.jalvidor.base.api;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.MessageBadge;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

class MessageBadgeCallback extends ResponseCallback<MessageBadge> {

    final ContactManager manager;

    MessageBadgeCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<MessageBadge> call, ao<MessageBadge> response, int requestCode) {

        MessageBadge badge = response.b();
        // The BadgeManager is updated before observers are told, so a listener reading it sees the
        // new count. Failure reports a badge of 0.
        BadgeManager badgeManager = (BadgeManager) ElnApplication.getInstance().getAppRuntime().getManager(8);
        badgeManager.updateBadge(badge.badge);
        manager.notifyObserver(true, "message/badge", badge.badge);
    }

    @Override
    public void onFailure(h<MessageBadge> call, Throwable throwable, ao<MessageBadge> response, int requestCode) {
        manager.notifyObserver(false, "message/badge", 0);
    }
}
