package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;

/**
 * Shields a topic comment. The call returns no body, so both outcomes forward the caller's
 * ApiResponse untouched.
 */
class DataNotifier$12 extends ResponseCallback<Void> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$12(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<Void> call, ao<Void> response, int i) {
        this.notifier.notifyObserver(true, "ACT_POST_TOPIC_COMMENT_SHIELD", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<Void> call, Throwable throwable, ao<Void> response, int i) {
        this.notifier.notifyObserver(false, "ACT_POST_TOPIC_COMMENT_SHIELD", this.apiResponse);
    }
}
