package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.NavigationItem;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;

import java.util.List;

/**
 * Loads the classification navigation list into the caller's ApiResponse. On failure, data is left
 * unassigned.
 */
class DataNotifier$120 extends ResponseCallback<List<NavigationItem>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$120(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<List<NavigationItem>> call, ao<List<NavigationItem>> response, int i) {
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "classification/navigation_list", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<List<NavigationItem>> call, Throwable throwable, ao<List<NavigationItem>> response, int i) {
        this.notifier.notifyObserver(false, "classification/navigation_list", this.apiResponse);
    }
}
