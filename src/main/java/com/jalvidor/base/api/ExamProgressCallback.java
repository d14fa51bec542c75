/*
 * Reports a bodiless quiz exercise call under the unfilled "optimum" path template, handing
 * observers the caller's ApiResponse unchanged on both success and failure.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

class ExamProgressCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    ExamProgressCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        this.notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/exercise/optimum", this.apiResponse);
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        this.notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/exercise/optimum", this.apiResponse);
    }
}
