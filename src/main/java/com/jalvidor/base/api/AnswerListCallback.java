/*
 * Relays the answer list for one question and page to the DataNotifier under "qa/answer/list". The
 * question id and page number kept from the constructor travel with either outcome, so observers
 * can tell which page arrived.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

/**
 * 获取回答列表
 */
class AnswerListCallback extends ResponseCallback<List<LGAnswerEn>> {
    final DataNotifier owner;

    final long questionId;
    final int pageNo;

    AnswerListCallback(DataNotifier owner, long questionId, int pageNo) {
        this.owner = owner;
        this.questionId = questionId;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(Call<List<LGAnswerEn>> call, Response<List<LGAnswerEn>> response, int code) {
        List<LGAnswerEn> result = response.body();
        // The payload order is {questionId, pageNo, result}. A null result is swapped for
        // BusinessManager.NULL_2.
        owner.notifyObserver(true, "qa/answer/list", new Object[]{questionId, pageNo, result == null ? BusinessManager.NULL_2 : result});
    }

    @Override
    public void onError(Call<List<LGAnswerEn>> call, Throwable t, Response<List<LGAnswerEn>> response, int code) {
        // Failure uses the same three-slot layout with NULL_2 in the last slot, so observers read
        // the array the same way for both outcomes and only the flag tells them apart.
        owner.notifyObserver(false, "qa/answer/list", new Object[]{questionId, pageNo, BusinessManager.NULL_2});
    }
}
