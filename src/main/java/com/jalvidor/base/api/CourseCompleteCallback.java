/*
 * Passes a course-completion result to the DataNotifier, keyed by the literal template
 * "plan/{planID}/solution/{solutionID}/course/{courseID}/complete". The placeholders are never
 * filled in, so every course shares one key and the observer tells calls apart only by the
 * ApiResponse it gets back.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class CourseCompleteCallback extends ResponseCallback<CourseCompleteEn> {
    final ApiResponse response;
    final DataNotifier notifier;

    CourseCompleteCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<CourseCompleteEn> call, Response<CourseCompleteEn> response, int code) {
        // The CourseCompleteEn body replaces data; on failure data keeps its earlier value.
        this.response.data = response.body();
        notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/complete", this.response);
    }

    @Override
    public void onError(Call<CourseCompleteEn> call, Throwable t, Response<CourseCompleteEn> response, int code) {
        notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/complete", this.response);
    }
}
