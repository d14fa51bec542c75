/*
 * Reports a training class's details under "training_class/detail" as {course, forbidden,
 * classId}. Success sends the TrainingCourseEn body with forbidden false. Failure sends
 * BusinessManager.NULL_2 and sets forbidden only when the error body decodes to a BaseResponse
 * whose errorCode is 400.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.BaseResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;

class TrainingClassDetailCallback extends ResponseCallback<TrainingCourseEn> {
    private final DataNotifier service;

    private final String classId;

    TrainingClassDetailCallback(DataNotifier service, String classId) {
        this.service = service;
        this.classId = classId;
    }

    @Override
    public void onSuccess(Call<TrainingCourseEn> call, Response<TrainingCourseEn> response, int code) {
        TrainingCourseEn course = response.body();
        service.notifyObserver(true, "training_class/detail", new Object[]{course, false, classId});
    }

    @Override
    public void onError(Call<TrainingCourseEn> call, Throwable t, Response<TrainingCourseEn> response, int code) {
        boolean forbidden = false;
        if (response != null) {
            try {
                // Decoding uses the client's response converter for BaseResponse. An IOException
                // is printed and leaves forbidden false, so any other errorCode, such as 401, and
                // any unreadable body both report forbidden false.
                BaseResponse baseResponse = (BaseResponse) service.apiClient.responseBodyConverter(BaseResponse.class, BaseResponse.class.getAnnotations()).convert(response.errorBody());
                if (baseResponse.errorCode == 400)
                    forbidden = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        service.notifyObserver(false, "training_class/detail", new Object[]{BusinessManager.NULL_2, forbidden, classId});
    }
}
