package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;

import retrofit2.Call;
import retrofit2.Response;

import com.jalvidor.lib.core.BusinessManager;

import java.util.List;

/**
 * Loads the comments for one item. The id is echoed back so observers can tell which list the
 * reply belongs to.
 */
class TopicStatusCallback extends ResponseCallback<List<LGCommentEn>> {
    final DataNotifier notifier;
    final long id;

    TopicStatusCallback(DataNotifier dataNotifier, long id) {
        this.notifier = dataNotifier;
        this.id = id;
    }

    @Override
    public void onSuccess(Call<List<LGCommentEn>> call, Response<List<LGCommentEn>> response, int code) {
        this.notifier.notifyObserver(true, "qa/comment/list", new Object[]{this.id, response.body()});
    }

    @Override
    public void onFailure2(Call<List<LGCommentEn>> call, Throwable throwable, Response<List<LGCommentEn>> response, int code) {
        // On failure the list slot holds BusinessManager.NULL_2.
        this.notifier.notifyObserver(false, "qa/comment/list", new Object[]{this.id, BusinessManager.NULL_2});
    }
}
