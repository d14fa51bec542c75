package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TaskEn;

import d.ao;

import java.util.List;

/**
 * Loads more new-staff tasks into the caller's ApiResponse. Unlike the "lives" callback, hasMore
 * is never touched here, and failure leaves data unassigned.
 */
class DataNotifier$112 extends ResponseCallback<List<TaskEn>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$112(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<List<TaskEn>> call, ao<List<TaskEn>> response, int i) {
        List<TaskEn> list = response.b();
        this.apiResponse.data = list;
        this.notifier.notifyObserver(true, "new-staff/more", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<List<TaskEn>> call, Throwable throwable, ao<List<TaskEn>> response, int i) {
        this.notifier.notifyObserver(false, "new-staff/more", this.apiResponse);
    }
}
