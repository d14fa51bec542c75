/*
 * Applies a like or unlike to a TopicEn once the server confirms it, then notifies observers under
 * "topic/set-topic-like-status" with the caller's ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class SetTopicLikeStatusCallback extends ResponseCallback<Void> {
    private final DataNotifier service;

    private final TopicEn topic;

    private final boolean liked;

    private final ApiResponse apiResponse;

    SetTopicLikeStatusCallback(DataNotifier service, TopicEn topic, boolean liked, ApiResponse apiResponse) {
        this.service = service;
        this.topic = topic;
        this.liked = liked;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // The requesting flag is cleared on both paths, so the topic is never left marked as in
        // flight.
        topic.setIsRequesting(false);
        topic.setLikeFlag(liked);
        // The count moves by one in the direction of liked: 5 becomes 6 for a like and 4 for an
        // unlike. On error, the like flag and count stay as they were.
        topic.setLikeCount(topic.getLikeCount() + (liked ? 1 : -1));
        service.notifyObserver(true, "topic/set-topic-like-status", apiResponse);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        topic.setIsRequesting(false);
        service.notifyObserver(false, "topic/set-topic-like-status", apiResponse);
    }
}
