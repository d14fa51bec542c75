/*
 * Reads the flag field from today's sign-in status reply and sends it as a boolean to
 * "account/isTodaySignin" observers. Failure sends false, so a listener that ignores the success
 * flag treats an unknown status as not signed in.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.TodaySigninStatus;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class TodaySigninCallback extends ResponseCallback<TodaySigninStatus> {
    final ContactManager manager;

    TodaySigninCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<TodaySigninStatus> call, Response<TodaySigninStatus> response, int code) {
        boolean result = response.body().flag;
        manager.notifyObserver(true, "account/isTodaySignin", result);
    }

    @Override
    public void onFailure(Call<TodaySigninStatus> call, Throwable throwable, Response<TodaySigninStatus> response, int code) {
        manager.notifyObserver(false, "account/isTodaySignin", false);
    }
}
