package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LiveHistoryItem;

import d.ao;

import java.util.List;

/**
 * Loads one page of lives into the caller's ApiResponse.
 */
class DataNotifier$114 extends ResponseCallback<List<LiveHistoryItem>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$114(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<List<LiveHistoryItem>> call, ao<List<LiveHistoryItem>> response, int i) {
        List<LiveHistoryItem> list = response.b();
        this.apiResponse.data = list;
        // A full page of 20 means more entries may follow
        if (list != null && list.size() >= 20) {
            // hasMore is only ever set to true here. A short or null page leaves it as the caller
            // set it.
            this.apiResponse.hasMore = true;
        }
        this.notifier.notifyObserver(true, "lives", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<List<LiveHistoryItem>> call, Throwable throwable, ao<List<LiveHistoryItem>> response, int i) {
        this.notifier.notifyObserver(false, "lives", this.apiResponse);
    }
}
