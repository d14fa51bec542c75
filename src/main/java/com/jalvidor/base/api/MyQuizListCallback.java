/*
 * Delivers one page of quiz records, filtered by type, under quizs/my. Both page and type travel
 * in the payload, so a listener with several requests in flight can tell which page and filter a
 * reply belongs to.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class MyQuizListCallback extends ResponseCallback<List<ExamRecord>> {

    final DataNotifier owner;
    final int page;
    final int type;

    MyQuizListCallback(DataNotifier owner, int page, int type) {
        this.owner = owner;
        this.page = page;
        this.type = type;
    }

    @Override
    public void onSuccess(Call<List<ExamRecord>> call, Response<List<ExamRecord>> response, int code) {
        final List<ExamRecord> resultList = response.body();
        // Success sends {page, type, list}, replacing a null list with NULL_OBJECT. Failure sends
        // just {page, type}, so slot 2 exists only on success.
        owner.notifyObserver(true, "quizs/my", new Object[]{page, type, resultList == null ? BusinessManager.NULL_OBJECT : resultList});
    }

    @Override
    public void onError(Call<List<ExamRecord>> call, Throwable throwable, Response<List<ExamRecord>> response, int code) {
        // There is no list slot here. The false flag and the two-element array together mark the
        // failure.
        owner.notifyObserver(false, "quizs/my", new Object[]{page, type});
    }
}
