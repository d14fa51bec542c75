package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LearnedCourseEn;

import d.ao;
import d.h;

import java.util.List;

class LearnedCourseListCallback extends ResponseCallback<List<LearnedCourseEn>> {

    final DataNotifier owner;
    final int planId;

    LearnedCourseListCallback(DataNotifier owner, int planId) {
        this.owner = owner;
        this.planId = planId;
    }

    @Override
    public void onSuccess(h<List<LearnedCourseEn>> call, ao<List<LearnedCourseEn>> response, int code) {
        final List<LearnedCourseEn> data = response.b();
        // A null list is passed on as null, unlike the favor and history callbacks. Failure sends
        // {planId} alone, so slot 1 exists only on success.
        owner.notifyObserver(true, "plan/course/learned", new Object[]{planId, data});
    }

    @Override
    public void onFailure2(h<List<LearnedCourseEn>> call, Throwable throwable, ao<List<LearnedCourseEn>> response, int code) {
        owner.notifyObserver(false, "plan/course/learned", new Object[]{planId});
    }
}
