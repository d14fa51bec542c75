/*
 * Stores the scene list for a course in the shared holder and notifies observers under the scene
 * key. A failure sends the same holder with false.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseSceneEn;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class CourseSceneListCallback extends ResponseCallback<List<CourseSceneEn>> {

    final DataNotifier owner;
    final ApiResponse holder;

    CourseSceneListCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<List<CourseSceneEn>> call, Response<List<CourseSceneEn>> response, int code) {
        // holder.data is replaced even when the body is null, so observers must handle a null list
        // on the success path.
        holder.data = response.body();
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/scene", holder);
    }

    @Override
    public void onError(Call<List<CourseSceneEn>> call, Throwable throwable, Response<List<CourseSceneEn>> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/scene", holder);
    }
}
