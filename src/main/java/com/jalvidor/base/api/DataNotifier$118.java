package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.HotKeyword;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;

import java.util.List;

/**
 * Loads the hot search keywords.
 */
class DataNotifier$118 extends ResponseCallback<List<HotKeyword>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$118(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<List<HotKeyword>> call, ao<List<HotKeyword>> response, int i) {
        // The local variable refers to the same object as the field, so observers see the data
        // assigned here.
        ApiResponse apiResponse = this.apiResponse;
        apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "studyArrange/list-hot-keyword", apiResponse);
    }

    @Override
    public void onFailure2(d.h<List<HotKeyword>> call, Throwable throwable, ao<List<HotKeyword>> response, int i) {
        this.notifier.notifyObserver(false, "studyArrange/list-hot-keyword", this.apiResponse);
    }
}
