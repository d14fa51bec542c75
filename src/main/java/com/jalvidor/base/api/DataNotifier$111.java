package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TaskEn;

import d.ao;

/**
 * Loads the new-staff index task into the caller's ApiResponse.
 */
class DataNotifier$111 extends ResponseCallback<TaskEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$111(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<TaskEn> call, ao<TaskEn> response, int i) {
        TaskEn taskEn = response.b();
        this.apiResponse.data = taskEn;
        this.notifier.notifyObserver(true, "new-staff/index", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<TaskEn> call, Throwable throwable, ao<TaskEn> response, int i) {
        // Failure leaves both data and code as the caller set them.
        this.notifier.notifyObserver(false, "new-staff/index", this.apiResponse);
    }
}
