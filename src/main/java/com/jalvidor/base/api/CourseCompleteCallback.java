package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Delivers a CourseCompleteEn; the key keeps its path placeholders as literal text.
 */
class CourseCompleteCallback extends ResponseCallback<CourseCompleteEn> {
    final ApiResponse response;
    final DataNotifier notifier;

    CourseCompleteCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(h<CourseCompleteEn> call, ao<CourseCompleteEn> response, int code) {
        CourseCompleteEn courseComple = response.b();
        // Replaces data with the CourseCompleteEn from b().
        this.response.data = courseComple;
        notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/complete", this.response);
    }

    @Override
    public void onFailure2(h<CourseCompleteEn> call, Throwable t, ao<CourseCompleteEn> response, int code) {
        // Failure sends the same ApiResponse with data unchanged; only the flag marks the failure.
        notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/complete", this.response);
    }
}
