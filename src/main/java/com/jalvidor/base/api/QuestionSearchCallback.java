/*
 * Forwards question search results to the DataNotifier under "qa/search/question", with the body
 * as the whole payload.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import retrofit2.Response;
import retrofit2.Call;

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
    public void onSuccess(Call<List<LGProblemEn>> call, Response<List<LGProblemEn>> response, int code) {
        List<LGProblemEn> result = response.body();
        owner.notifyObserver(true, "qa/search/question", result);
    }

    @Override
    public void onError(Call<List<LGProblemEn>> call, Throwable t, Response<List<LGProblemEn>> response, int code) {
        // Failure sends Boolean false rather than a list, so observers must check the flag before
        // treating the payload as search results.
        owner.notifyObserver(false, "qa/search/question", false);
    }
}
