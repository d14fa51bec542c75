/*
 * Reports the hottest optional courses of a classification under
 * "optional-course/search-hottest-by-classification". Success sends {classification, courses},
 * with the optionalCourses list unwrapped from the body. Failure sends BusinessManager.NULL_2
 * alone rather than an array, so observers must check the payload's type before reading slots.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.OptionalCourseListEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class SearchHottestCoursesCallback extends ResponseCallback<OptionalCourseListEn> {
    private final DataNotifier service;

    private final String classification;

    SearchHottestCoursesCallback(DataNotifier service, String classification) {
        this.service = service;
        this.classification = classification;
    }

    @Override
    public void onSuccess(Call<OptionalCourseListEn> call, Response<OptionalCourseListEn> response, int code) {
        List<OptionalCourseEn> courses = response.body().optionalCourses;
        service.notifyObserver(true, "optional-course/search-hottest-by-classification", new Object[]{classification, courses});
    }

    @Override
    public void onError(Call<OptionalCourseListEn> call, Throwable t, Response<OptionalCourseListEn> response, int code) {
        service.notifyObserver(false, "optional-course/search-hottest-by-classification", BusinessManager.NULL_2);
    }
}
