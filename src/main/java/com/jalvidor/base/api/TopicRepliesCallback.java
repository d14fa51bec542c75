/*
 * Completes a delete request whose body is ignored (Void). It reports the outcome to the
 * DataNotifier under "qa/comment/delete", passing the question, answer and comment ids captured at
 * construction.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Deletes a comment. Success and failure carry the same three ids, and only the boolean flag tells
 * them apart.
 */
class TopicRepliesCallback extends ResponseCallback<Void> {
    final long questionId;
    final long answerId;
    final long commentId;
    final DataNotifier notifier;

    TopicRepliesCallback(DataNotifier dataNotifier, long questionId, long answerId, long commentId) {
        this.notifier = dataNotifier;
        this.questionId = questionId;
        this.answerId = answerId;
        this.commentId = commentId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // Observers read the array by position: index 0 is the question, 1 the answer and 2 the
        // comment. onError builds the array in the same order.
        this.notifier.notifyObserver(true, "qa/comment/delete", new Object[]{this.questionId, this.answerId, this.commentId});
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        this.notifier.notifyObserver(false, "qa/comment/delete", new Object[]{this.questionId, this.answerId, this.commentId});
    }
}
