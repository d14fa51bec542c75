/*
 * Stores the study classification labels in the caller's holder and notifies observers under
 * studyArrange/classification/list. A failure sends the same holder with a false flag.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.GridLabelEn;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class StudyClassificationCallback extends ResponseCallback<List<GridLabelEn>> {

    final DataNotifier owner;
    final ApiResponse holder;

    StudyClassificationCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<List<GridLabelEn>> call, Response<List<GridLabelEn>> response, int code) {
        // holder.data is set before the notification, so observers reading the holder see this
        // body, which may be null.
        holder.data = response.body();
        owner.notifyObserver(true, "studyArrange/classification/list", holder);
    }

    @Override
    public void onError(Call<List<GridLabelEn>> call, Throwable throwable, Response<List<GridLabelEn>> response, int code) {
        owner.notifyObserver(false, "studyArrange/classification/list", holder);
    }
}
