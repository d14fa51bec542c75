/*
 * Loads one training detail from "live/{id}", stores it in the caller's ApiResponse and reports it
 * to the DataNotifier under the unfilled path template as key.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TrainingDetailEn;

import retrofit2.Call;
import retrofit2.Response;

class ItemCommentsCallback extends ResponseCallback<TrainingDetailEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    ItemCommentsCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<TrainingDetailEn> call, Response<TrainingDetailEn> response, int code) {
        // Success overwrites data, with null when the body is empty. Observers reading a failure
        // still see whatever data the ApiResponse held before the call.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "live/{id}", this.apiResponse);
    }

    @Override
    public void onError(Call<TrainingDetailEn> call, Throwable throwable, Response<TrainingDetailEn> response, int code) {
        // The status code is copied into code so observers can branch on it. Success leaves code
        // as the caller set it.
        this.apiResponse.code = code;
        this.notifier.notifyObserver(false, "live/{id}", this.apiResponse);
    }
}
