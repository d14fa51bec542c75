/*
 * Stores the course assessment reply in the shared ApiResponse and reports it under the unfilled
 * assessment path template, so observers match on the template rather than on concrete plan,
 * solution or course ids.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;

import retrofit2.Call;
import retrofit2.Response;

class CourseReportCallback extends ResponseCallback<CourseChallengeEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    CourseReportCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<CourseChallengeEn> call, Response<CourseChallengeEn> response, int code) {
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/assessment", this.apiResponse);
    }

    @Override
    public void onError(Call<CourseChallengeEn> call, Throwable throwable, Response<CourseChallengeEn> response, int code) {
        this.notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/assessment", this.apiResponse);
    }
}
