/*
 * Reports whether publishing a topic worked to the DataNotifier under "topic/publish-topic". The
 * reply is Void, so the caller's ApiResponse comes back untouched on both outcomes.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class PublishTopicCallback extends ResponseCallback<Void> {
    final ApiResponse response;
    final DataNotifier notifier;

    PublishTopicCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        notifier.notifyObserver(true, "topic/publish-topic", this.response);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        // Unlike ChangeTopicStickCallback, this sets no "doneToast" extra on failure, so the
        // observer learns nothing about errorShown.
        notifier.notifyObserver(false, "topic/publish-topic", this.response);
    }
}
