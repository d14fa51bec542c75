/*
 * Loads a page of topic groups as TopicGroupSummary items and delivers it to the DataNotifier
 * under "topic-group/get-simple-topic-group-by-page" inside the caller's ApiResponse. The boolean
 * tells observers whether data holds the new page.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicGroupSummary;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class TopicGroupSimpleListCallback extends ResponseCallback<List<TopicGroupSummary>> {
    final ApiResponse response;
    final DataNotifier notifier;

    TopicGroupSimpleListCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<List<TopicGroupSummary>> call, Response<List<TopicGroupSummary>> response, int code) {
        // The list from the reply replaces data; nothing here merges it with earlier pages.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic-group/get-simple-topic-group-by-page", this.response);
    }

    @Override
    public void onError(Call<List<TopicGroupSummary>> call, Throwable t, Response<List<TopicGroupSummary>> response, int code) {
        // On failure data still holds whatever it held before, possibly an earlier page, so
        // observers must check the flag first.
        notifier.notifyObserver(false, "topic-group/get-simple-topic-group-by-page", this.response);
    }
}
