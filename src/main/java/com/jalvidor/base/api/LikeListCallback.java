/*
 * Delivers TopicNotice likes to the DataNotifier under "topic-notice/like/list", storing the body
 * in the caller's ApiResponse on success. On failure the same ApiResponse goes back with data as
 * it was.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicNotice;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class LikeListCallback extends ResponseCallback<List<TopicNotice>> {
    final ApiResponse response;
    final DataNotifier notifier;

    LikeListCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<List<TopicNotice>> call, Response<List<TopicNotice>> response, int code) {
        // The list from the reply replaces data whole.
        this.response.data = response.body();
        // The observer reads the list from this.response, the caller's ApiResponse, not from the
        // Retrofit reply named response.
        notifier.notifyObserver(true, "topic-notice/like/list", this.response);
    }

    @Override
    public void onError(Call<List<TopicNotice>> call, Throwable t, Response<List<TopicNotice>> response, int code) {
        notifier.notifyObserver(false, "topic-notice/like/list", this.response);
    }
}
