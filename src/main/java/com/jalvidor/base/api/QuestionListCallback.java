/*
 * Reports a course's question list under "question/list" as the array {courseId, mineOnly,
 * result}. Echoing the values given at construction lets observers match the reply to its course
 * and mineOnly flag. The result slot holds the LGProblemEn list on success and
 * BusinessManager.NULL_2 on failure.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class QuestionListCallback extends ResponseCallback<List<LGProblemEn>> {
    private final DataNotifier service;

    private final long courseId;

    private final boolean mineOnly;

    QuestionListCallback(DataNotifier service, long courseId, boolean mineOnly) {
        this.service = service;
        this.courseId = courseId;
        this.mineOnly = mineOnly;
    }

    @Override
    public void onSuccess(Call<List<LGProblemEn>> call, Response<List<LGProblemEn>> response, int code) {
        List<LGProblemEn> list = response.body();
        service.notifyObserver(true, "question/list", new Object[]{courseId, mineOnly, list});
    }

    @Override
    public void onError(Call<List<LGProblemEn>> call, Throwable t, Response<List<LGProblemEn>> response, int code) {
        service.notifyObserver(false, "question/list", new Object[]{courseId, mineOnly, BusinessManager.NULL_2});
    }
}
