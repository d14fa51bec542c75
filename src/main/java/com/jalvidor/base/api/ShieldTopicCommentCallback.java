/*
 * Passes only the outcome of the shield request to DataNotifier observers, as a true or false flag
 * with the unchanged ApiResponse. The call, status code and throwable are all ignored.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shields a topic comment. The call returns no body, so both outcomes forward the caller's
 * ApiResponse untouched.
 */
class ShieldTopicCommentCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    ShieldTopicCommentCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // The key is an action name rather than a request path like "studyArrange/search", so
        // observers must match this exact string.
        this.notifier.notifyObserver(true, "ACT_POST_TOPIC_COMMENT_SHIELD", this.apiResponse);
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        this.notifier.notifyObserver(false, "ACT_POST_TOPIC_COMMENT_SHIELD", this.apiResponse);
    }
}
