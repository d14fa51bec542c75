/*
 * Relays the questions asked by one author to the DataNotifier under "question/listByAuthorId". On
 * both outcomes the author id and lastId from construction are bundled with the body in a
 * three-element array, so observers can match each page to its request.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

/**
 * 获取指定用户的提问列表
 */
class QuestionListByAuthorCallback extends ResponseCallback<List<LGLastestSujectEn>> {
    final DataNotifier owner;

    final String authorId;
    final long lastId;

    QuestionListByAuthorCallback(DataNotifier owner, String authorId, long lastId) {
        this.owner = owner;
        this.authorId = authorId;
        this.lastId = lastId;
    }

    @Override
    public void onSuccess(Call<List<LGLastestSujectEn>> call, Response<List<LGLastestSujectEn>> response, int code) {
        List<LGLastestSujectEn> result = response.body();
        // The payload order is {authorId, lastId, result}. The author and last id are echoed from
        // the constructor, not from the response.
        owner.notifyObserver(true, "question/listByAuthorId"
                , new Object[]{authorId, lastId, result});
    }

    @Override
    public void onError(Call<List<LGLastestSujectEn>> call, Throwable t
            , Response<List<LGLastestSujectEn>> response, int code) {
        // On failure the list slot holds BusinessManager.NULL_2, while success passes the body
        // unchanged even when it is null.
        owner.notifyObserver(false, "question/listByAuthorId"
                , new Object[]{authorId, lastId, BusinessManager.NULL_2});
    }
}
