/*
 * Stores a posted scene result in the caller's holder and notifies observers under
 * ACT_POST_COURSE_SCENE. On failure the holder's extras are filled before the notification, so
 * observers can read the status code and the error text from them.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CoursePostSceneEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.activity.CoursePracticeWebActivity;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

/**
 * Result goes out under ACT_POST_COURSE_SCENE; a failure carries the HTTP status as "statusCode"
 * and the error body as "errorData" in the extras.
 */
class CoursePostSceneCallback extends ResponseCallback<CoursePostSceneEn> {

    final DataNotifier owner;
    final ApiResponse holder;

    CoursePostSceneCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<CoursePostSceneEn> call, Response<CoursePostSceneEn> response, int code) {
        final CoursePostSceneEn data = response.body();
        // DX-1728 你到底从哪里来，为什么会为0
        if (data != null && data.pass_state == 2 && data.coin == 0 && data.exp == 0 && data.rank == 0) {
            // Logged only when pass_state equals 2 and coin, exp and rank are all zero. Delivery
            // continues either way.
            FLog.wtf(CoursePracticeWebActivity.class.getSimpleName(), "DX-1728你到底从哪里来，为什么会为0");
        }
        holder.data = data;
        owner.notifyObserver(true, "ACT_POST_COURSE_SCENE", holder);
    }

    @Override
    public void onError(Call<CoursePostSceneEn> call, Throwable throwable, Response<CoursePostSceneEn> response, int code) {
        holder.extras.putInt("statusCode", code);
        try {
            // errorData falls back to an empty string when there is no response or no error body,
            // and the catch does the same, so the key is present after every failure.
            holder.extras.putString("errorData", response == null || response.errorBody() == null ? "" : response.errorBody().string());
        } catch (java.io.IOException e) {
            holder.extras.putString("errorData", "");
        }
        owner.notifyObserver(false, "ACT_POST_COURSE_SCENE", holder);
    }
}
