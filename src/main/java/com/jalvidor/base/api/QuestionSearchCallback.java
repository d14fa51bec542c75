package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import d.ao;
import d.h;

import java.util.List;

/**
 * 搜索问题
 */
class QuestionSearchCallback extends ResponseCallback<List<LGProblemEn>> {
    final DataNotifier owner;

    QuestionSearchCallback(DataNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(h<List<LGProblemEn>> call, ao<List<LGProblemEn>> response, int code) {
        List<LGProblemEn> result = response.b();
        // The payload is only the result list, with no request parameters echoed alongside it.
        owner.notifyObserver(true, "qa/search/question", result);
    }

    @Override
    public void onFailure2(h<List<LGProblemEn>> call, Throwable t, ao<List<LGProblemEn>> response, int code) {
        owner.notifyObserver(true, "qa/search/question", false);
    }
}
