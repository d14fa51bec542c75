package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LiveHistoryItem;

import d.ao;

import java.util.List;

/**
 * Loads live history. Unlike the "live" callback, it does not update "max_live_id" or hasMore;
 * only the list reaches observers.
 */
class DataNotifier$113 extends ResponseCallback<List<LiveHistoryItem>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$113(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<List<LiveHistoryItem>> call, ao<List<LiveHistoryItem>> response, int i) {
        List<LiveHistoryItem> list = response.b();
        this.apiResponse.data = list;
        this.notifier.notifyObserver(true, "live/history", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<List<LiveHistoryItem>> call, Throwable throwable, ao<List<LiveHistoryItem>> response, int i) {
        this.notifier.notifyObserver(false, "live/history", this.apiResponse);
    }
}
