/*
 * Delivers quiz details through an ApiResponse holder supplied by the caller, under the templated
 * key for a plan's quiz. Success writes the body into holder.data before notifying. Failure
 * notifies with the holder unchanged, so observers should read holder.data only after checking the
 * flag.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.QuizEn;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 测验详情
 */
class QuizDetailCallback extends ResponseCallback<QuizEn> {
    final DataNotifier owner;
    final ApiResponse holder;

    QuizDetailCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<QuizEn> call, Response<QuizEn> response, int code) {
        holder.data = response.body();
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/quiz/{quizID}", holder);
    }

    @Override
    public void onError(Call<QuizEn> call, Throwable t, Response<QuizEn> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/quiz/{quizID}", holder);
    }
}
