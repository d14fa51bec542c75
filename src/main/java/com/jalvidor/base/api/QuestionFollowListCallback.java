/*
 * Passes the questions an author follows to the DataNotifier under "question/listFollow". The
 * author id and lastId given at construction are sent back with the body, so observers can tell
 * which author and paging position the list belongs to.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

/**
 * 获取用户关注的问题
 */
class QuestionFollowListCallback extends ResponseCallback<List<LGQuestionFollowEn>> {
    final DataNotifier owner;

    final String authorId;
    final long lastId;

    QuestionFollowListCallback(DataNotifier owner, String authorId, long lastId) {
        this.owner = owner;
        this.authorId = authorId;
        this.lastId = lastId;
    }

    @Override
    public void onSuccess(Call<List<LGQuestionFollowEn>> call, Response<List<LGQuestionFollowEn>> response, int code) {
        List<LGQuestionFollowEn> result = response.body();
        // The payload order is {authorId, lastId, result}. The author id and last id come
        // from the constructor.
        owner.notifyObserver(true, "question/listFollow", new Object[]{authorId, lastId, result});
    }

    @Override
    public void onError(Call<List<LGQuestionFollowEn>> call, Throwable t, Response<List<LGQuestionFollowEn>> response, int code) {
        // On failure the list slot holds NULL_2, while a null body on success is passed through as
        // null.
        owner.notifyObserver(false, "question/listFollow", new Object[]{authorId, lastId, BusinessManager.NULL_2});
    }
}
