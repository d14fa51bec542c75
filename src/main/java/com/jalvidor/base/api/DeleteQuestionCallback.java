/*
 * Reports the result of deleting a question under "question/delete". It sends the stored
 * questionId as the data on both outcomes so observers know which question the reply concerns; the
 * success flag alone separates the two.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class DeleteQuestionCallback extends ResponseCallback<Void> {
    private final DataNotifier service;

    private final long questionId;

    DeleteQuestionCallback(DataNotifier service, long questionId) {
        this.service = service;
        this.questionId = questionId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        service.notifyObserver(true, "question/delete", questionId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        service.notifyObserver(false, "question/delete", questionId);
    }
}
