/*
 * Forwards the list of course evaluations from the reply body to observers under "evaluation/list"
 * on success, and sends BusinessManager.NULL_2 on failure.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class EvaluationListCallback extends ResponseCallback<List<CourseEvaluateEn>> {
    private final DataNotifier service;

    EvaluationListCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<List<CourseEvaluateEn>> call, Response<List<CourseEvaluateEn>> response, int code) {
        // The body is sent without checks, so whatever list the converter produced, empty or not,
        // reaches observers unchanged.
        List<CourseEvaluateEn> list = response.body();
        service.notifyObserver(true, "evaluation/list", list);
    }

    @Override
    public void onError(Call<List<CourseEvaluateEn>> call, Throwable t, Response<List<CourseEvaluateEn>> response, int code) {
        service.notifyObserver(false, "evaluation/list", BusinessManager.NULL_2);
    }
}
