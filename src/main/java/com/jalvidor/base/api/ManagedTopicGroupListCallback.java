/*
 * Loads the topic groups the user manages as TopicGroupSummary items and delivers them to the
 * DataNotifier under "topic-group/get-managed-topic-group-list". They travel inside the caller's
 * ApiResponse, which is the same object whether the call worked or failed.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicGroupSummary;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ManagedTopicGroupListCallback extends ResponseCallback<List<TopicGroupSummary>> {
    final ApiResponse response;
    final DataNotifier notifier;

    ManagedTopicGroupListCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<List<TopicGroupSummary>> call, Response<List<TopicGroupSummary>> response, int code) {
        // The list from the reply replaces data whole.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic-group/get-managed-topic-group-list", this.response);
    }

    @Override
    public void onError(Call<List<TopicGroupSummary>> call, Throwable t, Response<List<TopicGroupSummary>> response, int code) {
        // On failure data is not cleared, so a list stored there earlier can remain; observers
        // should check the flag before reading it.
        notifier.notifyObserver(false, "topic-group/get-managed-topic-group-list", this.response);
    }
}
