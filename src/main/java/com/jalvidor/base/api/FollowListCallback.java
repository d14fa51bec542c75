/*
 * Puts the list of tasks returned by "new-staff/more" into the caller's ApiResponse and reports it
 * to the DataNotifier under that same key.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TaskEn;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

class FollowListCallback extends ResponseCallback<List<TaskEn>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    FollowListCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<TaskEn>> call, Response<List<TaskEn>> response, int code) {
        // A successful reply with no body stores null here, replacing any earlier data, while the
        // failure path leaves data as it was.
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "new-staff/more", this.apiResponse);
    }

    @Override
    public void onError(Call<List<TaskEn>> call, Throwable throwable, Response<List<TaskEn>> response, int code) {
        this.notifier.notifyObserver(false, "new-staff/more", this.apiResponse);
    }
}
