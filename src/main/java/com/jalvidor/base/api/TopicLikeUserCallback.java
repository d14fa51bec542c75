/*
 * Stores the list of users who liked a topic in the caller's holder and notifies observers under
 * topic/get-like-user. A failure sends the same holder with false and does not touch holder.data.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicLikeUserEn;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class TopicLikeUserCallback extends ResponseCallback<List<TopicLikeUserEn>> {

    final DataNotifier owner;
    final ApiResponse holder;

    TopicLikeUserCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<List<TopicLikeUserEn>> call, Response<List<TopicLikeUserEn>> response, int code) {
        // A null body is stored too, so observers must check holder.data before using it.
        holder.data = response.body();
        owner.notifyObserver(true, "topic/get-like-user", holder);
    }

    @Override
    public void onError(Call<List<TopicLikeUserEn>> call, Throwable throwable, Response<List<TopicLikeUserEn>> response, int code) {
        owner.notifyObserver(false, "topic/get-like-user", holder);
    }
}
