/*
 * Reports the outcome of quitting a quiz to the DataNotifier under the unfilled template key
 * "plan/{planID}/solution/{solutionID}/quiz/{quizID}/quit".
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * No ids are kept here, so the observer can match the result only by the caller's ApiResponse.
 * That object is returned unchanged because the reply is Void.
 */
class QuizQuitCallback extends ResponseCallback<Void> {
    final ApiResponse response;
    final DataNotifier notifier;

    QuizQuitCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/quit", this.response);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/quit", this.response);
    }
}
