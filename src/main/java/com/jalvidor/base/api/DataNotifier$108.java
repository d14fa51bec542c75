package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BizEntranceEn;

import d.ao;

import java.util.List;

/**
 * Fetches live banners into the caller's ApiResponse.
 */
class DataNotifier$108 extends ResponseCallback<List<BizEntranceEn>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$108(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<List<BizEntranceEn>> call, ao<List<BizEntranceEn>> response, int i) {
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "live/banner", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<List<BizEntranceEn>> call, Throwable throwable, ao<List<BizEntranceEn>> response, int i) {
        // On failure, data keeps whatever value the caller set before the request.
        this.notifier.notifyObserver(false, "live/banner", this.apiResponse);
    }
}
