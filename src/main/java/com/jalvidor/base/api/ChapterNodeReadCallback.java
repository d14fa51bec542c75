/*
 * Receives a chapter-node read result, stores the body in the shared ApiResponse holder and
 * reports it to the DataNotifier under the chapter-node key. A failure reports the same holder
 * unchanged with a false flag. planId and courseId are kept only for the log line.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

class ChapterNodeReadCallback extends ResponseCallback<ChapterReadEn> {

    final DataNotifier owner;
    final long planId;
    final long courseId;
    final ApiResponse holder;

    ChapterNodeReadCallback(DataNotifier owner, long planId, long courseId, ApiResponse holder) {
        this.owner = owner;
        this.planId = planId;
        this.courseId = courseId;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<ChapterReadEn> call, Response<ChapterReadEn> response, int code) {
        final ChapterReadEn data = response.body();
        // DX-1728 你到底从哪里来，为什么会为0
        if (data != null && data.pass_state == 2 && data.coin == 0 && data.exp == 0 && data.rank == 0) {
            // Logs at wtf level only when the body is present, pass_state equals 2 and coin, exp
            // and rank are all zero. The result is still stored and delivered below either way.
            FLog.wtf("BrowserHomeActivity", "DX-1728你到底从哪里来，为什么会为0 [planId:" + planId + " courseId:" + courseId);
        }
        holder.data = data;
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/chapter-node/{nodeID}", holder);
    }

    @Override
    public void onError(Call<ChapterReadEn> call, Throwable throwable, Response<ChapterReadEn> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/chapter-node/{nodeID}", holder);
    }
}
