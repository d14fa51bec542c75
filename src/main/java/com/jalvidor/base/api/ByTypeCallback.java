/*
 * Fills a caller-supplied ApiResponse with one page of live history items and reports it to the
 * DataNotifier under the key "lives". The success flag tells observers which path ran.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LiveHistoryItem;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

class ByTypeCallback extends ResponseCallback<List<LiveHistoryItem>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    ByTypeCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<LiveHistoryItem>> call, Response<List<LiveHistoryItem>> response, int code) {
        List<LiveHistoryItem> list = response.body();
        this.apiResponse.data = list;
        // A full page of 20 means more entries may follow
        if (list != null && list.size() >= 20) {
            this.apiResponse.hasMore = true;
        }
        this.notifier.notifyObserver(true, "lives", this.apiResponse);
    }

    @Override
    public void onError(Call<List<LiveHistoryItem>> call, Throwable throwable, Response<List<LiveHistoryItem>> response, int code) {
        this.notifier.notifyObserver(false, "lives", this.apiResponse);
    }
}
