package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicNotice;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

import java.util.List;

/**
 * Delivers the newest comment notices, under a key separate from the full comment list.
 */
class NewestCommentListCallback extends ResponseCallback<List<TopicNotice>> {
    final ApiResponse response;
    final DataNotifier notifier;

    NewestCommentListCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(h<List<TopicNotice>> call, ao<List<TopicNotice>> response, int code) {
        // Replaces data with the list from b().
        this.response.data = response.b();
        notifier.notifyObserver(true, "topic-notice/comment/list/newest", this.response);
    }

    @Override
    public void onFailure2(h<List<TopicNotice>> call, Throwable t, ao<List<TopicNotice>> response, int code) {
        // Failure leaves data as it was; only the flag says it failed.
        notifier.notifyObserver(false, "topic-notice/comment/list/newest", this.response);
    }
}
