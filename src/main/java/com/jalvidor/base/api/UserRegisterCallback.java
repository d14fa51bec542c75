/*
 * Carries the result of registering a user with a tenant to the DataNotifier under
 * "tenant/user-register". On success the RegisterResult body goes into the caller's ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.RegisterResult;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class UserRegisterCallback extends ResponseCallback<RegisterResult> {
    final ApiResponse response;
    final DataNotifier notifier;

    UserRegisterCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<RegisterResult> call, Response<RegisterResult> response, int code) {
        // Replaces data with the RegisterResult from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "tenant/user-register", this.response);
    }

    @Override
    public void onError(Call<RegisterResult> call, Throwable t, Response<RegisterResult> response, int code) {
        // On failure the same ApiResponse goes back with data as the caller left it; only the
        // false flag marks the error, and t and code are dropped.
        notifier.notifyObserver(false, "tenant/user-register", this.response);
    }
}
