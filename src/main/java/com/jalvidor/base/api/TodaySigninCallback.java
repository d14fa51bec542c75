package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.TodaySigninStatus;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Reduces the reply to its flag field. Failure sends false, the same value a successful reply can
 * carry, so only the success flag separates them.
 */
class TodaySigninCallback extends ResponseCallback<TodaySigninStatus> {
    final ContactManager manager;

    TodaySigninCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<TodaySigninStatus> call, ao<TodaySigninStatus> response, int requestCode) {
        boolean result = response.b().flag;
        manager.notifyObserver(true, "account/isTodaySignin", result);
    }

    @Override
    public void onFailure(h<TodaySigninStatus> call, Throwable throwable, ao<TodaySigninStatus> response, int requestCode) {
        manager.notifyObserver(false, "account/isTodaySignin", false);
    }
}
