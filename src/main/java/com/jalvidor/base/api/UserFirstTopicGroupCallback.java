/*
 * Fetches the user's first topic group, a single TopicGroupSummary rather than a list, and hands
 * it to the DataNotifier under "topic-group/user-first-topic-group" inside the caller's
 * ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicGroupSummary;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class UserFirstTopicGroupCallback extends ResponseCallback<TopicGroupSummary> {
    final ApiResponse response;
    final DataNotifier notifier;

    UserFirstTopicGroupCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<TopicGroupSummary> call, Response<TopicGroupSummary> response, int code) {
        // Replaces data with the single TopicGroupSummary from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic-group/user-first-topic-group", this.response);
    }

    @Override
    public void onError(Call<TopicGroupSummary> call, Throwable t, Response<TopicGroupSummary> response, int code) {
        // On failure the observer gets the same ApiResponse with data untouched and false as the
        // flag, so data must not be taken as a fresh TopicGroupSummary.
        notifier.notifyObserver(false, "topic-group/user-first-topic-group", this.response);
    }
}
