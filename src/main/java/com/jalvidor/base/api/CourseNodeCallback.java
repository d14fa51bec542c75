package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseNodeEn;

import d.ao;
import d.h;

/**
 * Stores the node in holder.data and notifies under the node key. The chapter-node key in
 * ChapterNodeReadCallback differs only by "chapter-".
 */
class CourseNodeCallback extends ResponseCallback<CourseNodeEn> {

    final DataNotifier owner;
    final ApiResponse holder;

    CourseNodeCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(h<CourseNodeEn> call, ao<CourseNodeEn> response, int code) {
        final CourseNodeEn data = response.b();
        holder.data = data;
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/node/{nodeID}", holder);
    }

    @Override
    public void onFailure2(h<CourseNodeEn> call, Throwable throwable, ao<CourseNodeEn> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/node/{nodeID}", holder);
    }
}
