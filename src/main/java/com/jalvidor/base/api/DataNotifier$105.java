package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;

/**
 * Deletes a comment. Success and failure carry the same three ids, and only the boolean flag tells
 * them apart.
 */
class DataNotifier$105 extends ResponseCallback<Void> {
    final long questionId;
    final long answerId;
    final long commentId;
    final DataNotifier notifier;

    DataNotifier$105(DataNotifier dataNotifier, long questionId, long answerId, long commentId) {
        this.notifier = dataNotifier;
        this.questionId = questionId;
        this.answerId = answerId;
        this.commentId = commentId;
    }

    @Override
    public void onSuccess(d.h<Void> call, ao<Void> response, int i) {
        this.notifier.notifyObserver(true, "qa/comment/delete", new Object[]{this.questionId, this.answerId, this.commentId});
    }

    @Override
    public void onFailure2(d.h<Void> call, Throwable throwable, ao<Void> response, int i) {
        this.notifier.notifyObserver(false, "qa/comment/delete", new Object[]{this.questionId, this.answerId, this.commentId});
    }
}
