/*
 * Completes a caller-supplied ApiResponse for a course-detail request and sends that same object
 * under the course-path key on both outcomes. Success stores the CourseInfoEn body in
 * payload.data; failure records the status code in payload.extras.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;

import retrofit2.Response;
import retrofit2.Call;

class CourseDetailCallback extends ResponseCallback<CourseInfoEn> {
    private final DataNotifier service;

    private final ApiResponse payload;

    CourseDetailCallback(DataNotifier service, ApiResponse payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public void onSuccess(Call<CourseInfoEn> call, Response<CourseInfoEn> response, int code) {
        payload.data = response.body();
        service.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}", payload);
    }

    @Override
    public void onError(Call<CourseInfoEn> call, Throwable t, Response<CourseInfoEn> response, int code) {
        // payload.extras must already exist here, because the code is written into it before
        // observers read the same object.
        payload.extras.putInt("statusCode", code);
        service.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}", payload);
    }
}
