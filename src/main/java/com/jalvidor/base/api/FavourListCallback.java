/*
 * A Retrofit ResponseCallback that holds the caller's ApiResponse. It fills the response's data
 * from the reply and notifies DataNotifier observers under the fixed key
 * "classification/navigation_list", with true or false for the outcome.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.NavigationItem;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * Loads the classification navigation list into the caller's ApiResponse. On failure, data is left
 * unassigned.
 */
class FavourListCallback extends ResponseCallback<List<NavigationItem>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    FavourListCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<NavigationItem>> call, Response<List<NavigationItem>> response, int code) {
        // The body is stored as it is, with no null check, so observers must be ready for a null
        // list.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "classification/navigation_list", this.apiResponse);
    }

    @Override
    public void onError(Call<List<NavigationItem>> call, Throwable throwable, Response<List<NavigationItem>> response, int code) {
        // The status code and throwable are dropped, so observers get only false and the
        // ApiResponse object the caller built.
        this.notifier.notifyObserver(false, "classification/navigation_list", this.apiResponse);
    }
}
