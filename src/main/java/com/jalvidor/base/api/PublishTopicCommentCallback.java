/*
 * Reports the result of publishing a topic comment under "topic-comment/publish-comment" by
 * handing back the caller's ApiResponse unchanged on both outcomes. The reply has no body, so only
 * the success flag tells the outcomes apart.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class PublishTopicCommentCallback extends ResponseCallback<Void> {
    private final DataNotifier service;

    private final ApiResponse payload;

    PublishTopicCommentCallback(DataNotifier service, ApiResponse payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        service.notifyObserver(true, "topic-comment/publish-comment", payload);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        service.notifyObserver(false, "topic-comment/publish-comment", payload);
    }
}
