/*
 * Stores a page of topic comments in the caller's holder and notifies observers under
 * topic-comment/get-comment-by-page. A failure sends the same holder with false and leaves
 * holder.data untouched.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicCommentEn;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class TopicCommentPageCallback extends ResponseCallback<List<TopicCommentEn>> {

    final DataNotifier owner;
    final ApiResponse holder;

    TopicCommentPageCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<List<TopicCommentEn>> call, Response<List<TopicCommentEn>> response, int code) {
        // The body replaces holder.data even when it is null, so a reused holder loses its
        // previous page on success.
        holder.data = response.body();
        owner.notifyObserver(true, "topic-comment/get-comment-by-page", holder);
    }

    @Override
    public void onError(Call<List<TopicCommentEn>> call, Throwable throwable, Response<List<TopicCommentEn>> response, int code) {
        owner.notifyObserver(false, "topic-comment/get-comment-by-page", holder);
    }
}
