package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.OptionalCourseListEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.List;

class OptionalRecommendationCallback extends ResponseCallback<OptionalCourseListEn> {

    final DataNotifier owner;

    /**
     * toastEnabled goes to ResponseCallback's constructor. The other callbacks here use the
     * implicit no-argument one.
     */
    OptionalRecommendationCallback(DataNotifier owner, boolean toastEnabled) {
        super(toastEnabled);
        this.owner = owner;
    }

    @Override
    public void onSuccess(h<OptionalCourseListEn> call, ao<OptionalCourseListEn> response, int code) {
        // Sends only the optionalCourses field, not the wrapper. Failure sends NULL_OBJECT instead
        // of a list.
        final List<OptionalCourseEn> dataList = response.b().optionalCourses;
        owner.notifyObserver(true, "optional-course/recommendation", dataList);
    }

    @Override
    public void onFailure2(h<OptionalCourseListEn> call, Throwable throwable, ao<OptionalCourseListEn> response, int code) {
        owner.notifyObserver(false, "optional-course/recommendation", BusinessManager.NULL_OBJECT);
    }
}
