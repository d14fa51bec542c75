/*
 * Fetches home-page statistics as a UserProfile and hands them to the DataNotifier under
 * "topic-group/get-home-page-statistics-info". On success it fills the caller's ApiResponse, and
 * on failure it passes that ApiResponse back unchanged.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.UserProfile;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class HomePageStatisticsCallback extends ResponseCallback<UserProfile> {
    final ApiResponse response;
    final DataNotifier notifier;

    HomePageStatisticsCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<UserProfile> call, Response<UserProfile> response, int code) {

        // Replaces data with the UserProfile from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic-group/get-home-page-statistics-info", this.response);
    }

    @Override
    public void onError(Call<UserProfile> call, Throwable t, Response<UserProfile> response, int code) {
        // On failure data keeps whatever the caller left there, so the false flag, not data, is
        // what marks the error.
        notifier.notifyObserver(false, "topic-group/get-home-page-statistics-info", this.response);
    }
}
