/*
 * Updates the app's message badge from the server. Success hands the badge count to the
 * BadgeManager taken from the app runtime, then notifies "message/badge" observers with the same
 * count. Failure notifies with 0 and does not touch BadgeManager.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.MessageBadge;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class MessageBadgeCallback extends ResponseCallback<MessageBadge> {

    final ContactManager manager;

    MessageBadgeCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<MessageBadge> call, Response<MessageBadge> response, int code) {

        MessageBadge badge = response.body();
        BadgeManager badgeManager = (BadgeManager) ElnApplication.getInstance().getAppRuntime().getManager(8);
        badgeManager.updateBadge(badge.badge);
        manager.notifyObserver(true, "message/badge", badge.badge);
    }

    @Override
    public void onFailure(Call<MessageBadge> call, Throwable throwable, Response<MessageBadge> response, int code) {
        manager.notifyObserver(false, "message/badge", 0);
    }
}
