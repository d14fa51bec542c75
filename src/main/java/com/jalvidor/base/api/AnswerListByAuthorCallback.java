/*
 * Turns the response of an author's answer-list request into a notification on the owning
 * DataNotifier under the key "qa/answer/listByAuthorId". The constructor captures the author id
 * and page number, so both outcomes can send them back alongside the body and observers can match
 * each result to its request.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

/**
 * 获取指定用户的回答列表
 */
class AnswerListByAuthorCallback extends ResponseCallback<List<LGAnswerEn>> {
    final DataNotifier owner;

    final String authorId;
    final long pageNo;

    AnswerListByAuthorCallback(DataNotifier owner, String authorId, long pageNo) {
        this.owner = owner;
        this.authorId = authorId;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(Call<List<LGAnswerEn>> call, Response<List<LGAnswerEn>> response, int code) {
        List<LGAnswerEn> result = response.body();
        // The payload order is {authorId, pageNo, result}. The author and page are the values
        // given to the constructor.
        owner.notifyObserver(true, "qa/answer/listByAuthorId", new Object[]{authorId, pageNo, result});
    }

    @Override
    public void onError(Call<List<LGAnswerEn>> call, Throwable t, Response<List<LGAnswerEn>> response, int code) {
        // On failure the third slot holds BusinessManager.NULL_2 in place of a list. Success
        // passes the body unchanged, so a null body arrives there as null.
        owner.notifyObserver(false, "qa/answer/listByAuthorId", new Object[]{authorId, pageNo, BusinessManager.NULL_2});
    }
}
