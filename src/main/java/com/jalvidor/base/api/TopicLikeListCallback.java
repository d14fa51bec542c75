/*
 * Completes a request for a list of BizEntranceEn items. On success it stores the response body as
 * the data of the shared ApiResponse. In both outcomes it notifies the DataNotifier under
 * "live/banner" with a success flag and that same ApiResponse object.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BizEntranceEn;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * Fetches live banners into the caller's ApiResponse.
 */
class TopicLikeListCallback extends ResponseCallback<List<BizEntranceEn>> {
    final DataNotifier notifier;
    /**
     * Owned by the caller. This callback writes only its data field, so any extras or args the
     * caller set reach the observers unchanged.
     */
    final ApiResponse apiResponse;

    TopicLikeListCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<BizEntranceEn>> call, Response<List<BizEntranceEn>> response, int code) {
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "live/banner", this.apiResponse);
    }

    @Override
    public void onError(Call<List<BizEntranceEn>> call, Throwable throwable, Response<List<BizEntranceEn>> response, int code) {
        // On failure, data keeps whatever value the caller set before the request.
        this.notifier.notifyObserver(false, "live/banner", this.apiResponse);
    }
}
