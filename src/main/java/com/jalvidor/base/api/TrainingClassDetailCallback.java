package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.BaseResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.io.IOException;

class TrainingClassDetailCallback extends ResponseCallback<TrainingCourseEn> {
    private final DataNotifier service;

    private final String classId;

    TrainingClassDetailCallback(DataNotifier service, String classId) {
        this.service = service;
        this.classId = classId;
    }

    @Override
    public void onSuccess(h<TrainingCourseEn> call, ao<TrainingCourseEn> response, int code) {
        TrainingCourseEn course = response.b();
        // The slots are {course, forbidden, classId}, and success always sets forbidden to false.
        service.notifyObserver(true, "training_class/detail", new Object[]{course, false, classId});
    }

    @Override
    public void onFailure2(h<TrainingCourseEn> call, Throwable t, ao<TrainingCourseEn> response, int code) {
        // forbidden becomes true only when the error parses to a BaseResponse with errorCode 400.
        // A read error leaves it false.
        boolean forbidden = false;
        if (response != null) {
            try {
                BaseResponse baseResponse = (BaseResponse) service.apiClient.b(BaseResponse.class, BaseResponse.class.getAnnotations()).a(response.c());
                if (baseResponse.errorCode == 400)
                    forbidden = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Failure keeps classId but puts BusinessManager.NULL_2 in the course slot.
        service.notifyObserver(false, "training_class/detail", new Object[]{BusinessManager.NULL_2, forbidden, classId});
    }
}
