package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TrainingDetailEn;

import d.ao;

/**
 * Loads the detail of one live into the caller's ApiResponse.
 */
class DataNotifier$110 extends ResponseCallback<TrainingDetailEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$110(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<TrainingDetailEn> call, ao<TrainingDetailEn> response, int i) {
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "live/{id}", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<TrainingDetailEn> call, Throwable throwable, ao<TrainingDetailEn> response, int i) {
        // The int argument is copied into code so observers can branch on it. Success leaves code
        // as the caller set it.
        this.apiResponse.code = i;
        this.notifier.notifyObserver(false, "live/{id}", this.apiResponse);
    }
}
