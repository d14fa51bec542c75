/*
 * Fetches a quiz record and hands it to the DataNotifier under
 * "plan/{planID}/solution/{solutionID}/quiz/{quizID}/record". The placeholders are left literal,
 * so every quiz shares one key and the caller's ApiResponse identifies the call.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.QuizRecord;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class QuizRecordCallback extends ResponseCallback<QuizRecord> {
    final ApiResponse response;
    final DataNotifier notifier;

    QuizRecordCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<QuizRecord> call, Response<QuizRecord> response, int code) {
        // Replaces data with the QuizRecord from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/record", this.response);
    }

    @Override
    public void onError(Call<QuizRecord> call, Throwable t, Response<QuizRecord> response, int code) {
        // The caller's ApiResponse is returned with data unchanged; the false flag is the only
        // sign of failure.
        notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/record", this.response);
    }
}
