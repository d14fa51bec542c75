/*
 * Unwraps the optional-course list reply and reports it under "optional-course/list". Success
 * sends only the optionalCourses list from the OptionalCourseListEn body, leaving the rest of the
 * wrapper behind; failure sends BusinessManager.NULL_2.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.OptionalCourseListEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class CourseListCallback extends ResponseCallback<OptionalCourseListEn> {
    private final DataNotifier service;

    CourseListCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<OptionalCourseListEn> call, Response<OptionalCourseListEn> response, int code) {
        // The list is passed on as is, so an empty list still counts as success.
        List<OptionalCourseEn> coursesEn = response.body().optionalCourses;
        service.notifyObserver(true, "optional-course/list", coursesEn);
    }

    @Override
    public void onError(Call<OptionalCourseListEn> call, Throwable t, Response<OptionalCourseListEn> response, int code) {
        service.notifyObserver(false, "optional-course/list", BusinessManager.NULL_2);
    }
}
