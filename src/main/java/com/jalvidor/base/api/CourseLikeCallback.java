/*
 * Reports a body-less like request under plan/{planID}/course/{courseID}/like. It sends the
 * caller's holder unchanged, with true on success and false on failure. Unlike the favor key, this
 * key has no solution segment.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class CourseLikeCallback extends ResponseCallback<Void> {

    final DataNotifier owner;
    final ApiResponse holder;

    CourseLikeCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        owner.notifyObserver(true, "plan/{planID}/course/{courseID}/like", holder);
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/course/{courseID}/like", holder);
    }
}
