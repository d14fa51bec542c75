package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CourseListData;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;

/**
 * Searches courses by classification. It shares the CourseListData type with "studyArrange/search"
 * but notifies under its own key, and failure leaves data unassigned.
 */
class DataNotifier$122 extends ResponseCallback<CourseListData> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    DataNotifier$122(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(d.h<CourseListData> call, ao<CourseListData> response, int i) {
        this.apiResponse.data = response.b();
        this.notifier.notifyObserver(true, "studyArrange/search-by-classification", this.apiResponse);
    }

    @Override
    public void onFailure2(d.h<CourseListData> call, Throwable throwable, ao<CourseListData> response, int i) {
        this.notifier.notifyObserver(false, "studyArrange/search-by-classification", this.apiResponse);
    }
}
