package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;

/**
 * Deletes a topic comment. No body is returned, so observers get the caller's ApiResponse
 * unchanged and only the flag differs.
 */
class DataNotifier$11 extends ResponseCallback<Void> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$11(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<Void> call, ao<Void> response, int i) {
        this.notifier.notifyObserver(true, "ACT_POST_TOPIC_COMMENT_DELETE", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<Void> call, Throwable throwable, ao<Void> response, int i) {
        this.notifier.notifyObserver(false, "ACT_POST_TOPIC_COMMENT_DELETE", this.apiResponse);
    }
}
