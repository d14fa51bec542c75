/*
 * Forwards answer search results to the DataNotifier under "qa/search/answer", passing the
 * response body directly with no request parameters attached.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.ProblemAndAnswerEn;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

/**
 * 搜索回答
 */
class AnswerSearchCallback extends ResponseCallback<List<ProblemAndAnswerEn>> {
    final DataNotifier owner;

    AnswerSearchCallback(DataNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Call<List<ProblemAndAnswerEn>> call, Response<List<ProblemAndAnswerEn>> response, int code) {
        owner.notifyObserver(true, "qa/search/answer", response.body());
    }

    @Override
    public void onError(Call<List<ProblemAndAnswerEn>> call, Throwable t, Response<List<ProblemAndAnswerEn>> response, int code) {
        // Failure sends Boolean false as the payload rather than a list, so observers must check
        // the flag before casting.
        owner.notifyObserver(false, "qa/search/answer", false);
    }
}
