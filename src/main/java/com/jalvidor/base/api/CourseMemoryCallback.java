/*
 * Forwards a ChapterReadEn result under ACT_PUT_COURSE_MEMORY_SCHEMA as {data, planId, courseId}.
 * On failure slot 0 holds NULL_OBJECT, while on success it may hold null. The array puts planId
 * before courseId, the reverse of the constructor's parameter order.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.activity.CourseMemoryDetailActivity;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

class CourseMemoryCallback extends ResponseCallback<ChapterReadEn> {

    final DataNotifier owner;
    final long courseId;
    final long planId;

    CourseMemoryCallback(DataNotifier owner, long courseId, long planId) {
        this.owner = owner;
        this.courseId = courseId;
        this.planId = planId;
    }

    @Override
    public void onSuccess(Call<ChapterReadEn> call, Response<ChapterReadEn> response, int code) {
        final ChapterReadEn data = response.body();
        // DX-1728 你到底从哪里来，为什么会为0
        if (data != null && data.coin == 0 && data.exp == 0 && data.rank == 0) {
            // Unlike the chapter-node and post-scene checks, this one ignores pass_state, so any
            // body with coin, exp and rank all zero is logged. Only courseId goes into the
            // message.
            FLog.wtf(CourseMemoryDetailActivity.class.getSimpleName(), "DX-1728你到底从哪里来，为什么会为0 [courseId:" + courseId);
        }
        owner.notifyObserver(true, "ACT_PUT_COURSE_MEMORY_SCHEMA", new Object[]{data, planId, courseId});
    }

    @Override
    public void onError(Call<ChapterReadEn> call, Throwable throwable, Response<ChapterReadEn> response, int code) {
        owner.notifyObserver(false, "ACT_PUT_COURSE_MEMORY_SCHEMA", new Object[]{BusinessManager.NULL_OBJECT, planId, courseId});
    }
}
