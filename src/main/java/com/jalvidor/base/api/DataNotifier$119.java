package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LiveInfo;

import d.ao;

/**
 * Fetches the URL details for one live. The key keeps the {id} placeholder as written, and failure
 * leaves data unassigned.
 */
class DataNotifier$119 extends ResponseCallback<LiveInfo> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$119(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<LiveInfo> call, ao<LiveInfo> response, int i) {
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "live/{id}/url", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<LiveInfo> call, Throwable throwable, ao<LiveInfo> response, int i) {
        this.notifier.notifyObserver(false, "live/{id}/url", this.apiResponse);
    }
}
