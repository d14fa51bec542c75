/*
 * Stores the LiveInfo returned by "live/{id}/url" in the caller's ApiResponse and reports it to
 * the DataNotifier under the unfilled path template.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LiveInfo;

import retrofit2.Call;
import retrofit2.Response;

class UserNotesCallback extends ResponseCallback<LiveInfo> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    UserNotesCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<LiveInfo> call, Response<LiveInfo> response, int code) {
        // A reply without a body stores null, replacing anything already in data.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "live/{id}/url", this.apiResponse);
    }

    @Override
    public void onError(Call<LiveInfo> call, Throwable throwable, Response<LiveInfo> response, int code) {
        // Failure leaves data and code untouched, so observers get the ApiResponse as the caller
        // built it.
        this.notifier.notifyObserver(false, "live/{id}/url", this.apiResponse);
    }
}
