package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicEn;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Delivers one TopicEn under "topic/get-topic-info".
 */
class TopicInfoCallback extends ResponseCallback<TopicEn> {
    final ApiResponse response;
    final DataNotifier notifier;

    TopicInfoCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(h<TopicEn> call, ao<TopicEn> response, int code) {
        // data is replaced, not merged, with the TopicEn from b().
        this.response.data = response.b();
        notifier.notifyObserver(true, "topic/get-topic-info", this.response);
    }

    @Override
    public void onFailure2(h<TopicEn> call, Throwable t, ao<TopicEn> response, int code) {
        // Failure notifies with data unchanged.
        notifier.notifyObserver(false, "topic/get-topic-info", this.response);
    }
}
