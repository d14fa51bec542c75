package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CourseListResult;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;

/**
 * Loads classification names as a CourseListResult. Failure forwards the ApiResponse without
 * setting data or code.
 */
class DataNotifier$121 extends ResponseCallback<CourseListResult> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$121(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<CourseListResult> call, ao<CourseListResult> response, int i) {
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "classification/list_names", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<CourseListResult> call, Throwable throwable, ao<CourseListResult> response, int i) {
        this.notifier.notifyObserver(false, "classification/list_names", this.apiResponse);
    }
}
