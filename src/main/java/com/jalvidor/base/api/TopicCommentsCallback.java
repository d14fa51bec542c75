/*
 * Reports deleting an answer under "qa/answer/delete", echoing the question id, answer id and list
 * position given at construction so observers can tell which entry the reply concerns.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

class TopicCommentsCallback extends ResponseCallback<Void> {
    final long questionId;
    final long answerId;
    final int position;
    final DataNotifier notifier;

    TopicCommentsCallback(DataNotifier dataNotifier, long questionId, long answerId, int position) {
        this.notifier = dataNotifier;
        this.questionId = questionId;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        this.notifier.notifyObserver(true, "qa/answer/delete", new Object[]{this.questionId, this.answerId, this.position});
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        // Failure sends the same three values as success, so only the boolean tells the two
        // outcomes apart.
        this.notifier.notifyObserver(false, "qa/answer/delete", new Object[]{this.questionId, this.answerId, this.position});
    }
}
