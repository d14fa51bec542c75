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

    final long wwQuestionId;
    final int wwPageNo;

    AnswerListCallback(DataNotifier owner, long wwQuestionId, int wwPageNo) {
        this.owner = owner;
        this.wwQuestionId = wwQuestionId;
        this.wwPageNo = wwPageNo;
    }

    @Override
    public void onSuccess(Call<List<LGAnswerEn>> call, Response<List<LGAnswerEn>> response, int code) {
        List<LGAnswerEn> result = response.body();
        // The payload order is {wwQuestionId, wwPageNo, result}. A null result is swapped for
        // BusinessManager.NULL_2.
        owner.notifyObserver(true, "qa/answer/list", new Object[]{wwQuestionId, wwPageNo, result == null ? BusinessManager.NULL_2 : result});
    }

    @Override
    public void onError(Call<List<LGAnswerEn>> call, Throwable t, Response<List<LGAnswerEn>> response, int code) {
        // Failure keeps the same three-slot layout, with BusinessManager.NULL_2 in the result
        // position.
        owner.notifyObserver(false, "qa/answer/list", new Object[]{wwQuestionId, wwPageNo, BusinessManager.NULL_2});
    }
}
