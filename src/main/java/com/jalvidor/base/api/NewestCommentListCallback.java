/*
 * Delivers the newest TopicNotice comments to the DataNotifier under
 * "topic-notice/comment/list/newest", a key distinct from "topic-notice/comment/list", so
 * observers can tell the two lists apart. On success the body goes into the caller's ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicNotice;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class NewestCommentListCallback extends ResponseCallback<List<TopicNotice>> {
    final ApiResponse response;
    final DataNotifier notifier;

    NewestCommentListCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<List<TopicNotice>> call, Response<List<TopicNotice>> response, int code) {
        // Replaces data with the list from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "topic-notice/comment/list/newest", this.response);
    }

    @Override
    public void onError(Call<List<TopicNotice>> call, Throwable t, Response<List<TopicNotice>> response, int code) {
        // Failure sends the same ApiResponse back with data untouched and no error detail from t
        // or code.
        notifier.notifyObserver(false, "topic-notice/comment/list/newest", this.response);
    }
}
