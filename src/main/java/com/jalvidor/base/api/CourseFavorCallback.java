/*
 * Reports the outcome of a body-less favor request to the DataNotifier under the favor key. The
 * caller's holder is passed untouched on both paths, so observers tell the result apart only by
 * the boolean flag.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class CourseFavorCallback extends ResponseCallback<Void> {

    final DataNotifier owner;
    final ApiResponse holder;

    CourseFavorCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/favor", holder);
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/favor", holder);
    }
}
