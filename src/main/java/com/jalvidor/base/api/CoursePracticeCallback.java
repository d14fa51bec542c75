/*
 * Puts the practice result into the caller's holder and notifies observers under the practice key.
 * Only success is reported: onError leaves both the holder and the observers untouched, so a
 * listener waiting on this key gets no notification after a failed request.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CoursePracticeEn;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class CoursePracticeCallback extends ResponseCallback<CoursePracticeEn> {

    final DataNotifier owner;
    final ApiResponse holder;

    CoursePracticeCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<CoursePracticeEn> call, Response<CoursePracticeEn> response, int code) {
        holder.data = response.body();
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/practice", holder);
    }

    @Override
    public void onError(Call<CoursePracticeEn> call, Throwable throwable, Response<CoursePracticeEn> response, int code) {
        // failures are not reported to observers
    }
}
