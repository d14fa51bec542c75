/*
 * Checks for unread topic notices and stores the result both in the caller's ApiResponse holder
 * and in the DataNotifier's noticeCount field.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.NoticeCount;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 是否有未读消息
 */
class TopicNoticeUnreadCallback extends ResponseCallback<NoticeCount> {
    final DataNotifier owner;
    final ApiResponse holder;

    TopicNoticeUnreadCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<NoticeCount> call, Response<NoticeCount> response, int code) {
        holder.data = response.body();
        // The count is cached on the owner before notifyObserver runs, so observers reading
        // owner.noticeCount already see the new value. A null body stores null there, and on
        // failure the cached value is left as it was.
        owner.noticeCount = (NoticeCount) holder.data;
        owner.notifyObserver(true, "topic-notice/has-un-read", holder);
    }

    @Override
    public void onError(Call<NoticeCount> call, Throwable t, Response<NoticeCount> response, int code) {
        owner.notifyObserver(false, "topic-notice/has-un-read", holder);
    }
}
