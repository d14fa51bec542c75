/*
 * Loads one topic group's details as a TopicGroupDetail and gives them to the DataNotifier under
 * "topic-group/get-topic-group" by way of the caller's ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicGroupDetail;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class TopicGroupCallback extends ResponseCallback<TopicGroupDetail> {
    /**
     * Both fields are set once at construction and shared by the two outcome methods. The
     * ApiResponse belongs to the caller, so the caller sees the body written here.
     */
    final DataNotifier notifier;
    final ApiResponse response;

    TopicGroupCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<TopicGroupDetail> call, Response<TopicGroupDetail> response, int code) {
        // data is replaced with the TopicGroupDetail from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic-group/get-topic-group", this.response);
    }

    @Override
    public void onError(Call<TopicGroupDetail> call, Throwable t, Response<TopicGroupDetail> response, int code) {
        // data keeps its earlier value, and no error detail is forwarded.
        notifier.notifyObserver(false, "topic-group/get-topic-group", this.response);
    }
}
