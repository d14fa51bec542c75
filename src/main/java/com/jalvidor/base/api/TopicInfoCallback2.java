/*
 * Stores a page of topics in the caller's holder and notifies observers under
 * topic/get-topic-info-by-page. A failure sends the same holder with false and holder.data
 * unchanged.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class TopicInfoCallback2 extends ResponseCallback<List<TopicEn>> {

    final DataNotifier owner;
    final ApiResponse holder;

    TopicInfoCallback2(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<List<TopicEn>> call, Response<List<TopicEn>> response, int code) {
        // holder.data is set before the notification, so the holder observers receive already
        // carries the list, which may be null.
        holder.data = response.body();
        owner.notifyObserver(true, "topic/get-topic-info-by-page", holder);
    }

    @Override
    public void onError(Call<List<TopicEn>> call, Throwable throwable, Response<List<TopicEn>> response, int code) {
        owner.notifyObserver(false, "topic/get-topic-info-by-page", holder);
    }
}
