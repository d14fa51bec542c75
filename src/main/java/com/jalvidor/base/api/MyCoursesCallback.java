/*
 * Stores the single TaskEn returned by "new-staff/index" in the caller's ApiResponse and reports
 * it to the DataNotifier under that key.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.TaskEn;

import retrofit2.Call;
import retrofit2.Response;

class MyCoursesCallback extends ResponseCallback<TaskEn> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    MyCoursesCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<TaskEn> call, Response<TaskEn> response, int code) {
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "new-staff/index", this.apiResponse);
    }

    @Override
    public void onError(Call<TaskEn> call, Throwable throwable, Response<TaskEn> response, int code) {
        // Failure passes the ApiResponse on without touching data or code, so observers see the
        // values set before the request.
        this.notifier.notifyObserver(false, "new-staff/index", this.apiResponse);
    }
}
