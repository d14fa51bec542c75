/*
 * Sends a course schema to observers under plan/{planID}/course/{courseID}/schema as {schema,
 * planId, courseId}. The ids ride along on both paths so a listener can match the reply to its
 * request. Failure puts NULL_OBJECT in slot 0, while success passes the body directly, which may
 * be null.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.CourseSchemaEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class CourseSchemaCallback extends ResponseCallback<CourseSchemaEn> {

    final DataNotifier owner;
    final long planId;
    final long courseId;

    CourseSchemaCallback(DataNotifier owner, long planId, long courseId) {
        this.owner = owner;
        this.planId = planId;
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(Call<CourseSchemaEn> call, Response<CourseSchemaEn> response, int code) {
        owner.notifyObserver(true, "plan/{planID}/course/{courseID}/schema", new Object[]{response.body(), planId, courseId});
    }

    @Override
    public void onError(Call<CourseSchemaEn> call, Throwable throwable, Response<CourseSchemaEn> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/course/{courseID}/schema", new Object[]{BusinessManager.NULL_OBJECT, planId, courseId});
    }
}
