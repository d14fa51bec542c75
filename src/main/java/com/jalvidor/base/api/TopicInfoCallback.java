/*
 * Fetches one topic as a TopicEn and delivers it to the DataNotifier under "topic/get-topic-info"
 * in the caller's ApiResponse. A failure returns that ApiResponse with data as it was.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicEn;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class TopicInfoCallback extends ResponseCallback<TopicEn> {
    final ApiResponse response;
    final DataNotifier notifier;

    TopicInfoCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<TopicEn> call, Response<TopicEn> response, int code) {
        // data is replaced, not merged, with the TopicEn from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic/get-topic-info", this.response);
    }

    @Override
    public void onError(Call<TopicEn> call, Throwable t, Response<TopicEn> response, int code) {
        // Nothing from t or code is passed on; the observer sees only the false flag and the
        // unchanged ApiResponse.
        notifier.notifyObserver(false, "topic/get-topic-info", this.response);
    }
}
