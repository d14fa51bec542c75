/*
 * Loads one plan solution as a PlanCourseEn, stores it in the caller's ApiResponse and reports it
 * under "plan/{planID}/solution/{solutionID}".
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.PlanCourseEn;

import retrofit2.Call;
import retrofit2.Response;

class PlanSolutionsCallback extends ResponseCallback<PlanCourseEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    PlanSolutionsCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<PlanCourseEn> call, Response<PlanCourseEn> response, int code) {
        // Success leaves code as the caller set it and replaces data, with null if the reply has
        // no body.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}", this.apiResponse);
    }

    @Override
    public void onError(Call<PlanCourseEn> call, Throwable throwable, Response<PlanCourseEn> response, int code) {
        // Failure copies the status code into code so observers can tell error kinds apart. The
        // key remains the unfilled path template.
        this.apiResponse.code = code;
        // Data is not cleared here, so it keeps whatever it held before the call.
        this.notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}", this.apiResponse);
    }
}
