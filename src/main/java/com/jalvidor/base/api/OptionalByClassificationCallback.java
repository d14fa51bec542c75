/*
 * Gets the newest optional courses for one classification and sends {classificationId, courses},
 * unwrapping the list from the response's optionalCourses field. Failure sends NULL_OBJECT instead
 * of an array, so observers must check the payload type before indexing it.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.OptionalCourseListEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class OptionalByClassificationCallback extends ResponseCallback<OptionalCourseListEn> {

    final DataNotifier owner;
    final String classificationId;

    OptionalByClassificationCallback(DataNotifier owner, String classificationId) {
        this.owner = owner;
        this.classificationId = classificationId;
    }

    @Override
    public void onSuccess(Call<OptionalCourseListEn> call, Response<OptionalCourseListEn> response, int code) {
        final List<OptionalCourseEn> dataList = response.body().optionalCourses;
        // classificationId comes first so that a listener showing several classifications can
        // route each list to the right one.
        owner.notifyObserver(true, "optional-course/search-newest-by-classification", new Object[]{classificationId, dataList});
    }

    @Override
    public void onError(Call<OptionalCourseListEn> call, Throwable throwable, Response<OptionalCourseListEn> response, int code) {
        owner.notifyObserver(false, "optional-course/search-newest-by-classification", BusinessManager.NULL_OBJECT);
    }
}
