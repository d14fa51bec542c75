/*
 * Reports the result of liking an answer under "qa/answer/like/add". Both outcomes pass the same
 * two-element long array {answerId, userId}, so observers can match the reply to the like they
 * requested; only the success flag differs.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class AddAnswerLikeCallback extends ResponseCallback<Void> {
    private final DataNotifier service;

    private final long answerId, userId;

    AddAnswerLikeCallback(DataNotifier service, long answerId, long userId) {
        this.service = service;
        this.answerId = answerId;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        service.notifyObserver(true, "qa/answer/like/add", new long[]{answerId, userId});
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        service.notifyObserver(false, "qa/answer/like/add", new long[]{answerId, userId});
    }
}
