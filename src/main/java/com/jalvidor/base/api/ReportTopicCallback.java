/*
 * Reports whether reporting a topic worked to the DataNotifier under the action name
 * "ACT_POST_TOPIC_REPORT". Because the reply is Void, the caller's ApiResponse is handed back
 * untouched in both cases.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class ReportTopicCallback extends ResponseCallback<Void> {
    final ApiResponse response;
    final DataNotifier notifier;

    ReportTopicCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        notifier.notifyObserver(true, "ACT_POST_TOPIC_REPORT", this.response);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        // Neither t nor code reaches the observer; only the false flag marks the failure.
        notifier.notifyObserver(false, "ACT_POST_TOPIC_REPORT", this.response);
    }
}
