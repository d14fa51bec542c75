/*
 * Fetches the classification names and hands the caller's own ApiResponse to DataNotifier
 * observers under "classification/list_names" on both outcomes.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CourseListResult;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads classification names as a CourseListResult. Failure forwards the ApiResponse without
 * setting data or code.
 */
class SubscriptionListCallback extends ResponseCallback<CourseListResult> {
    final DataNotifier notifier;
    /**
     * Owned by the caller. It is changed here only on success, and the same instance is the
     * payload in both callbacks.
     */
    final ApiResponse apiResponse;

    SubscriptionListCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<CourseListResult> call, Response<CourseListResult> response, int code) {
        // The body is stored before notifying, so observers read it from data. A null body sets
        // data to null.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "classification/list_names", this.apiResponse);
    }

    @Override
    public void onError(Call<CourseListResult> call, Throwable throwable, Response<CourseListResult> response, int code) {
        this.notifier.notifyObserver(false, "classification/list_names", this.apiResponse);
    }
}
