package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseSceneEn;

import d.ao;
import d.h;

import java.util.List;

/**
 * Stores the scene list, possibly null, in holder.data before notifying, so observers read it from
 * the same holder. On failure data is left as it was.
 */
class CourseSceneListCallback extends ResponseCallback<List<CourseSceneEn>> {

    final DataNotifier owner;
    final ApiResponse holder;

    CourseSceneListCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(h<List<CourseSceneEn>> call, ao<List<CourseSceneEn>> response, int code) {
        final List<CourseSceneEn> data = response.b();
        holder.data = data;
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/scene", holder);
    }

    @Override
    public void onFailure2(h<List<CourseSceneEn>> call, Throwable throwable, ao<List<CourseSceneEn>> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/scene", holder);
    }
}
