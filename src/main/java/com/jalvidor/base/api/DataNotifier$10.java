package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.SignCheckResultEn;

import d.ao;

/**
 * Handles the QR code sign-in check. The caller's ApiResponse is filled in and passed on to
 * observers.
 */
class DataNotifier$10 extends ResponseCallback<SignCheckResultEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$10(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<SignCheckResultEn> call, ao<SignCheckResultEn> response, int i) {
        // The payload is the value from response.b(). On failure, data is left as the caller set
        // it.
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "training_class/qrcode-sign", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<SignCheckResultEn> call, Throwable throwable, ao<SignCheckResultEn> response, int i) {
        this.notifier.notifyObserver(true, "training_class/qrcode-sign", this.apiResponse);
    }
}
