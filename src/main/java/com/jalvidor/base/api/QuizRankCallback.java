/*
 * Fetches a quiz ranking and hands it to the DataNotifier under
 * "plan/{planID}/solution/{solutionID}/quiz/{quizID}/rank". The placeholders are left literal, so
 * every quiz shares one key and the ApiResponse identifies the call.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.QuizRank;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class QuizRankCallback extends ResponseCallback<QuizRank> {
    final ApiResponse response;
    final DataNotifier notifier;

    QuizRankCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<QuizRank> call, Response<QuizRank> response, int code) {
        // Replaces data with the QuizRank from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/rank", this.response);
    }

    @Override
    public void onError(Call<QuizRank> call, Throwable t, Response<QuizRank> response, int code) {
        // The caller's ApiResponse is returned with data unchanged; the false flag is the only
        // sign of failure.
        notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/quiz/{quizID}/rank", this.response);

    }
}
