package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;

import d.ao;
import d.h;

/**
 * Delivers course detail inside the caller's ApiResponse.
 */
class CourseDetailCallback extends ResponseCallback<CourseInfoEn> {
    private final DataNotifier service;

    private final ApiResponse payload;

    CourseDetailCallback(DataNotifier service, ApiResponse payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public void onSuccess(h<CourseInfoEn> call, ao<CourseInfoEn> response, int code) {
        CourseInfoEn course = response.b();
        // The caller's payload is filled in and sent back, so the same ApiResponse instance
        // reaches observers.
        payload.data = course;
        service.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}", payload);
    }

    @Override
    public void onFailure2(h<CourseInfoEn> call, Throwable t, ao<CourseInfoEn> response, int code) {
        // On failure, payload.data is left as is, and the code argument is stored in
        // payload.bundle under "statusCode".
        payload.bundle.putInt("statusCode", code);
        service.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}", payload);
    }
}
