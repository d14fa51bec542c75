/*
 * Reports one page of answers by an author under "qa/comment/listByAuthorId" as an array of the
 * author id, the lastId the request was made with, and the list.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.AnswerItem;

import retrofit2.Call;
import retrofit2.Response;

import com.jalvidor.lib.core.BusinessManager;

import java.util.List;

class TopicPageCallback extends ResponseCallback<List<AnswerItem>> {
    final String authorId;
    final long lastId;
    final DataNotifier notifier;

    TopicPageCallback(DataNotifier dataNotifier, String authorId, long lastId) {
        this.notifier = dataNotifier;
        this.authorId = authorId;
        this.lastId = lastId;
    }

    @Override
    public void onSuccess(Call<List<AnswerItem>> call, Response<List<AnswerItem>> response, int code) {
        this.notifier.notifyObserver(true, "qa/comment/listByAuthorId", new Object[]{this.authorId, this.lastId, response.body()});
    }

    @Override
    public void onError(Call<List<AnswerItem>> call, Throwable throwable, Response<List<AnswerItem>> response, int code) {
        // Failure keeps the author id and lastId in place and puts BusinessManager.NULL_2 where
        // the list would be, so the array has the same shape on both paths.
        this.notifier.notifyObserver(false, "qa/comment/listByAuthorId", new Object[]{this.authorId, this.lastId, BusinessManager.NULL_2});
    }
}
