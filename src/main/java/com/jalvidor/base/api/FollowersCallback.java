/*
 * Wraps the caller's ApiResponse. A successful reply's list becomes its data and observers are
 * notified under "live/history", while a failure notifies the same key with false and leaves data
 * as it was.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LiveHistoryItem;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * Loads live history. Unlike the "live" callback, it does not update "max_live_id" or hasMore;
 * only the list reaches observers.
 */
class FollowersCallback extends ResponseCallback<List<LiveHistoryItem>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    FollowersCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<LiveHistoryItem>> call, Response<List<LiveHistoryItem>> response, int code) {
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "live/history", this.apiResponse);
    }

    @Override
    public void onError(Call<List<LiveHistoryItem>> call, Throwable throwable, Response<List<LiveHistoryItem>> response, int code) {
        // The error's status code is not copied into the ApiResponse, so observers see whatever
        // code the caller set.
        this.notifier.notifyObserver(false, "live/history", this.apiResponse);
    }
}
