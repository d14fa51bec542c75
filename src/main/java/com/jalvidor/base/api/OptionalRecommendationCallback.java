/*
 * Unwraps the recommended optional courses from the response's optionalCourses field and sends the
 * bare list under optional-course/recommendation. Failure sends NULL_OBJECT in its place, so
 * observers can tell the two outcomes apart by the payload as well as by the flag.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.OptionalCourseListEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class OptionalRecommendationCallback extends ResponseCallback<OptionalCourseListEn> {

    final DataNotifier owner;

    OptionalRecommendationCallback(DataNotifier owner, boolean toastEnabled) {
        // Forwards toastEnabled to ResponseCallback. Every other callback here calls the
        // superclass constructor with no arguments.
        super(toastEnabled);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Call<OptionalCourseListEn> call, Response<OptionalCourseListEn> response, int code) {
        final List<OptionalCourseEn> dataList = response.body().optionalCourses;
        owner.notifyObserver(true, "optional-course/recommendation", dataList);
    }

    @Override
    public void onError(Call<OptionalCourseListEn> call, Throwable throwable, Response<OptionalCourseListEn> response, int code) {
        owner.notifyObserver(false, "optional-course/recommendation", BusinessManager.NULL_OBJECT);
    }
}
