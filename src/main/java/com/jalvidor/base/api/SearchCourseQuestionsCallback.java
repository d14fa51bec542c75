package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class SearchCourseQuestionsCallback extends ResponseCallback<List<LGProblemEn>> {
    private final DataNotifier service;

    /**
     * courseId is an int here, so observers get an Integer in slot 0, not a Long as in
     * QuestionListCallback.
     */
    private final int courseId;

    private final String keyword;

    SearchCourseQuestionsCallback(DataNotifier service, int courseId, String keyword) {
        this.service = service;
        this.courseId = courseId;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(Call<List<LGProblemEn>> call, Response<List<LGProblemEn>> response, int code) {
        List<LGProblemEn> list = response.body();
        // A null list is replaced by BusinessManager.NULL_2, which gives the same shape as the
        // failure reply.
        service.notifyObserver(true, "qa/search/course", new Object[]{courseId, keyword, list == null ? BusinessManager.NULL_2 : list});
    }

    @Override
    public void onFailure2(Call<List<LGProblemEn>> call, Throwable t, Response<List<LGProblemEn>> response, int code) {
        service.notifyObserver(false, "qa/search/course", new Object[]{courseId, keyword, BusinessManager.NULL_2});
    }
}
