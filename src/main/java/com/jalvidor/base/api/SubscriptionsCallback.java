/*
 * Fetches the hot search keywords and passes the caller's ApiResponse to DataNotifier observers
 * under "studyArrange/list-hot-keyword".
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.HotKeyword;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * Loads the hot search keywords.
 */
class SubscriptionsCallback extends ResponseCallback<List<HotKeyword>> {
    final DataNotifier notifier;
    /**
     * Supplied by the caller. The same instance reaches observers on success and on failure.
     */
    final ApiResponse apiResponse;

    SubscriptionsCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<HotKeyword>> call, Response<List<HotKeyword>> response, int code) {
        // The assignment comes before notifying so that observers see the new list in data.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "studyArrange/list-hot-keyword", this.apiResponse);
    }

    @Override
    public void onError(Call<List<HotKeyword>> call, Throwable throwable, Response<List<HotKeyword>> response, int code) {
        // The ApiResponse is forwarded unchanged, so data keeps whatever the caller set before.
        this.notifier.notifyObserver(false, "studyArrange/list-hot-keyword", this.apiResponse);
    }
}
