package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.RegisterResult;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Delivers the RegisterResult of a tenant user registration.
 */
class UserRegisterCallback extends ResponseCallback<RegisterResult> {
    final ApiResponse response;
    final DataNotifier notifier;

    UserRegisterCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(h<RegisterResult> call, ao<RegisterResult> response, int code) {
        RegisterResult data = response.b();
        // Replaces data with the RegisterResult from b().
        this.response.data = data;
        notifier.notifyObserver(true, "tenant/user-register", this.response);
    }

    @Override
    public void onFailure2(h<RegisterResult> call, Throwable t, ao<RegisterResult> response, int code) {
        // On failure data keeps whatever it held before; observers must check the flag.
        notifier.notifyObserver(false, "tenant/user-register", this.response);
    }
}
