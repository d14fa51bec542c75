/*
 * Tells the DataNotifier whether following a question worked, under "question/follow/add". It
 * passes the question id instead of an ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class FollowQuestionAddCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    /**
     * Stored at construction because the Void reply carries no id back; the observer uses it to
     * match the result to its question.
     */
    final long questionId;

    FollowQuestionAddCallback(DataNotifier notifier, long questionId) {
        this.notifier = notifier;
        this.questionId = questionId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        notifier.notifyObserver(true, "question/follow/add", questionId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        notifier.notifyObserver(false, "question/follow/add", questionId);
    }
}
