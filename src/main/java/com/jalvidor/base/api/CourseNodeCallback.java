/*
 * Places the course node body into the shared holder and notifies observers under the node key. A
 * failure sends the same holder with false.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseNodeEn;

import retrofit2.Response;
import retrofit2.Call;

class CourseNodeCallback extends ResponseCallback<CourseNodeEn> {

    final DataNotifier owner;
    final ApiResponse holder;

    CourseNodeCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<CourseNodeEn> call, Response<CourseNodeEn> response, int code) {
        // A null body is stored as null and overwrites any earlier value in holder.data, because
        // the success notification is sent either way.
        holder.data = response.body();
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/node/{nodeID}", holder);
    }

    @Override
    public void onError(Call<CourseNodeEn> call, Throwable throwable, Response<CourseNodeEn> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/node/{nodeID}", holder);
    }
}
