/*
 * Loads the topics a user has shared as a TopicEn list and delivers them to the DataNotifier under
 * "topic/get-share-topic-info-by-user". This key is distinct from "topic/get-topic-info-by-user",
 * which UserTopicInfoListCallback uses.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicEn;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ShareTopicInfoListCallback extends ResponseCallback<List<TopicEn>> {
    final ApiResponse response;
    final DataNotifier notifier;

    ShareTopicInfoListCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<List<TopicEn>> call, Response<List<TopicEn>> response, int code) {
        // Replaces data with the TopicEn list from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic/get-share-topic-info-by-user", this.response);
    }

    @Override
    public void onError(Call<List<TopicEn>> call, Throwable t, Response<List<TopicEn>> response, int code) {
        // On failure the caller's ApiResponse goes back with data untouched, so observers should
        // check the flag before reading the list.
        notifier.notifyObserver(false, "topic/get-share-topic-info-by-user", this.response);
    }
}
