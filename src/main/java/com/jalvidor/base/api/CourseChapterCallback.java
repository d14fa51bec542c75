/*
 * Delivers a course's training and chapter data through an ApiResponse holder that the caller
 * supplies. On success the body is stored in holder.data before notifying, so observers read the
 * result from the holder. The key keeps its placeholder path segments unfilled.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 课件章节
 */
class CourseChapterCallback extends ResponseCallback<CourseTrainAndChapterEn> {
    final DataNotifier owner;
    final ApiResponse holder;

    CourseChapterCallback(DataNotifier owner, ApiResponse h) {
        this.owner = owner;
        this.holder = h;
    }

    @Override
    public void onSuccess(Call<CourseTrainAndChapterEn> call, Response<CourseTrainAndChapterEn> response, int code) {
        holder.data = response.body();
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/chapter", holder);
    }

    @Override
    public void onError(Call<CourseTrainAndChapterEn> call, Throwable t, Response<CourseTrainAndChapterEn> response, int code) {
        // On failure holder.data is not touched, so it keeps whatever value it held before the
        // request.
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/chapter", holder);
    }
}
