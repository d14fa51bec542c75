package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.PlanCourseEn;

import d.ao;

/**
 * Loads the course details of a plan solution.
 */
class DataNotifier$115 extends ResponseCallback<PlanCourseEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$115(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<PlanCourseEn> call, ao<PlanCourseEn> response, int i) {
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<PlanCourseEn> call, Throwable throwable, ao<PlanCourseEn> response, int i) {
        // Failure copies the int argument into code so observers can tell error kinds apart. The
        // key remains the unfilled path template.
        this.apiResponse.code = i;
        this.notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}", this.apiResponse);
    }
}
