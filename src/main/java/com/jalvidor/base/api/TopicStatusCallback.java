package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;

import retrofit2.Call;
import retrofit2.Response;

import com.jalvidor.lib.core.BusinessManager;

import java.util.List;

/**
 * Loads the comments of one answer. The answer id is echoed back so observers can tell which list the
 * reply belongs to.
 */
class TopicStatusCallback extends ResponseCallback<List<LGCommentEn>> {
    final DataNotifier notifier;
    final long answerId;

    TopicStatusCallback(DataNotifier dataNotifier, long answerId) {
        this.notifier = dataNotifier;
        this.answerId = answerId;
    }

    @Override
    public void onSuccess(Call<List<LGCommentEn>> call, Response<List<LGCommentEn>> response, int code) {
        this.notifier.notifyObserver(true, "qa/comment/list", new Object[]{this.answerId, response.body()});
    }

    @Override
    public void onError(Call<List<LGCommentEn>> call, Throwable throwable, Response<List<LGCommentEn>> response, int code) {
        // On failure the list slot holds BusinessManager.NULL_2.
        this.notifier.notifyObserver(false, "qa/comment/list", new Object[]{this.answerId, BusinessManager.NULL_2});
    }
}
