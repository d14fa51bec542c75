/*
 * Reports a body-less plan/course request under plan/{planID}/course/{courseID} with the payload
 * {planId, courseId} on both paths. Observers match the result to its request by those ids and
 * learn the outcome only from the flag.
 */
package com.jalvidor.base.api;

import retrofit2.Response;
import retrofit2.Call;

import com.jalvidor.base.http.ResponseCallback;

class CoursePlanCallback extends ResponseCallback<Void> {

    final DataNotifier owner;
    final long planId;
    final long courseId;

    CoursePlanCallback(DataNotifier owner, long planId, long courseId) {
        this.owner = owner;
        this.planId = planId;
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        owner.notifyObserver(true, "plan/{planID}/course/{courseID}", new Object[]{planId, courseId});
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/course/{courseID}", new Object[]{planId, courseId});
    }
}
