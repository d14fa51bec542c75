package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.ProblemAndAnswerEn;

import d.ao;
import d.h;

import java.util.List;

/**
 * 搜索回答
 */
class AnswerSearchCallback extends ResponseCallback<List<ProblemAndAnswerEn>> {
    final DataNotifier owner;

    AnswerSearchCallback(DataNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(h<List<ProblemAndAnswerEn>> call, ao<List<ProblemAndAnswerEn>> response, int code) {
        List<ProblemAndAnswerEn> result = response.b();
        // Only the result list is sent. No query or page is echoed with it, unlike the list
        // callbacks keyed by author or question.
        owner.notifyObserver(true, "qa/search/answer", result);
    }

    @Override
    public void onFailure2(h<List<ProblemAndAnswerEn>> call, Throwable t, ao<List<ProblemAndAnswerEn>> response, int code) {
        owner.notifyObserver(true, "qa/search/answer", false);
    }
}
