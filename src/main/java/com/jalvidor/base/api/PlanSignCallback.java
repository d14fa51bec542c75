/*
 * Sends the result of a QR-code sign-in check to the DataNotifier under
 * "training_class/qrcode-sign", carrying the reply in the caller's ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.SignCheckResultEn;

import retrofit2.Call;
import retrofit2.Response;

class PlanSignCallback extends ResponseCallback<SignCheckResultEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    PlanSignCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<SignCheckResultEn> call, Response<SignCheckResultEn> response, int code) {
        // The payload is the value from response.body(). On failure, data is left as the caller set
        // it.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "training_class/qrcode-sign", this.apiResponse);
    }

    @Override
    public void onError(Call<SignCheckResultEn> call, Throwable throwable, Response<SignCheckResultEn> response, int code) {
        // Neither data nor code is changed here, so an observer handling failure sees the
        // ApiResponse exactly as the caller built it. The Throwable and status code are not passed
        // on.
        this.notifier.notifyObserver(false, "training_class/qrcode-sign", this.apiResponse);
    }
}
