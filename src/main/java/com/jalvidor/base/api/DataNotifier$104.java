package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;

/**
 * Deletes an answer. Both outcomes echo the question id, answer id and list position, so observers
 * can locate the row whatever the result.
 */
class DataNotifier$104 extends ResponseCallback<Void> {
    final long questionId;
    final long answerId;
    final int position;
    final DataNotifier notifier;

    DataNotifier$104(DataNotifier dataNotifier, long questionId, long answerId, int position) {
        this.notifier = dataNotifier;
        this.questionId = questionId;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onSuccess(d.h<Void> call, ao<Void> response, int i) {
        this.notifier.notifyObserver(true, "qa/answer/delete", new Object[]{this.questionId, this.answerId, this.position});
    }

    @Override
    public void onFailure2(d.h<Void> call, Throwable throwable, ao<Void> response, int i) {
        this.notifier.notifyObserver(false, "qa/answer/delete", new Object[]{this.questionId, this.answerId, this.position});
    }
}
