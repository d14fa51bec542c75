/*
 * Keeps the caller's ApiResponse, so the object an observer receives is the one the caller built,
 * with data replaced by the reply's body on success.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CourseListData;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Puts course search results into the caller's ApiResponse. Failure leaves data unassigned.
 */
class SearchCoursesCallback extends ResponseCallback<CourseListData> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    SearchCoursesCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<CourseListData> call, Response<CourseListData> response, int code) {
        this.apiResponse.data = response.body();
        this.notifier.notifyObserver(true, "studyArrange/search", this.apiResponse);
    }

    @Override
    public void onError(Call<CourseListData> call, Throwable throwable, Response<CourseListData> response, int code) {
        // The error's status code is not copied into the ApiResponse, so observers cannot tell
        // error kinds apart here.
        this.notifier.notifyObserver(false, "studyArrange/search", this.apiResponse);
    }
}
