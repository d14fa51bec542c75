package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CoursePostSceneEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.activity.CoursePracticeWebActivity;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

/**
 * Result goes out under ACT_POST_COURSE_SCENE only on success. A caller waiting on this key gets
 * no notification when the call fails.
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
            FLog.wtf(CoursePracticeWebActivity.class.getSimpleName(), "DX-1728你到底从哪里来，为什么会为0");
        }
        holder.data = data;
        owner.notifyObserver(true, "ACT_POST_COURSE_SCENE", holder);
    }

    @Override
    public void onFailure2(Call<CoursePostSceneEn> call, Throwable throwable, Response<CoursePostSceneEn> response, int code) {
        // failures are not reported to observers
    }
}
