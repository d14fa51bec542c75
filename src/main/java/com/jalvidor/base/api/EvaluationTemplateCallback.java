/*
 * Forwards the evaluation template decoded from the reply body under "evaluation/get-template" on
 * success, and BusinessManager.NULL_2 on failure. No request state is kept, so the payload carries
 * only the template.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseEvaluateTemplateEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class EvaluationTemplateCallback extends ResponseCallback<CourseEvaluateTemplateEn> {
    private final DataNotifier service;

    EvaluationTemplateCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<CourseEvaluateTemplateEn> call, Response<CourseEvaluateTemplateEn> response, int code) {
        // The local name t holds the body here; it is unrelated to the Throwable parameter t of
        // onError.
        CourseEvaluateTemplateEn t = response.body();
        service.notifyObserver(true, "evaluation/get-template", t);
    }

    @Override
    public void onError(Call<CourseEvaluateTemplateEn> call, Throwable t, Response<CourseEvaluateTemplateEn> response, int code) {
        service.notifyObserver(false, "evaluation/get-template", BusinessManager.NULL_2);
    }
}
