/*
 * Reports the outcome of a topic-stick change to the DataNotifier under the key
 * "topic/change-topic-stick". The reply is Void, so on success the caller's ApiResponse goes back
 * untouched.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class ChangeTopicStickCallback extends ResponseCallback<Void> {
    final ApiResponse response;
    final DataNotifier notifier;

    ChangeTopicStickCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        notifier.notifyObserver(true, "topic/change-topic-stick", this.response);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        // Copies the errorShown flag inherited from ResponseCallback into extras as "doneToast"
        // before notifying, so the observer can read it from the same ApiResponse.
        this.response.extras.putBoolean("doneToast", errorShown);
        notifier.notifyObserver(false, "topic/change-topic-stick", this.response);
    }
}
