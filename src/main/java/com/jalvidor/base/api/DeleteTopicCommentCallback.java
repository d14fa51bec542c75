/*
 * Reports the result of a bodiless delete call under "ACT_POST_TOPIC_COMMENT_DELETE". Both paths
 * pass the caller's ApiResponse unchanged, so only the success flag differs, and any identifying
 * data must already have been placed in it by the caller.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

class DeleteTopicCommentCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DeleteTopicCommentCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        this.notifier.notifyObserver(true, "ACT_POST_TOPIC_COMMENT_DELETE", this.apiResponse);
    }

    @Override
    public void onError(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        this.notifier.notifyObserver(false, "ACT_POST_TOPIC_COMMENT_DELETE", this.apiResponse);
    }
}
