package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CoursePracticeEn;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Stores the practice data in holder.data and notifies. Like CoursePostSceneCallback it sends
 * nothing on failure, so no false notification ever arrives.
 */
class CoursePracticeCallback extends ResponseCallback<CoursePracticeEn> {

    final DataNotifier owner;
    final ApiResponse holder;

    CoursePracticeCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(h<CoursePracticeEn> call, ao<CoursePracticeEn> response, int code) {
        final CoursePracticeEn data = response.b();
        holder.data = data;
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/practice", holder);
    }

    @Override
    public void onFailure2(h<CoursePracticeEn> call, Throwable throwable, ao<CoursePracticeEn> response, int code) {
        // failures are not reported to observers
    }
}
