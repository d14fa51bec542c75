package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LearnedCourseEn;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class LearnedCourseListCallback extends ResponseCallback<List<LearnedCourseEn>> {

    final DataNotifier owner;
    final int page;

    LearnedCourseListCallback(DataNotifier owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(Call<List<LearnedCourseEn>> call, Response<List<LearnedCourseEn>> response, int code) {
        final List<LearnedCourseEn> data = response.body();
        // A null list is passed on as null, unlike the favor and history callbacks. Failure sends
        // {page} alone, so slot 1 exists only on success.
        owner.notifyObserver(true, "plan/course/learned", new Object[]{page, data});
    }

    @Override
    public void onError(Call<List<LearnedCourseEn>> call, Throwable throwable, Response<List<LearnedCourseEn>> response, int code) {
        owner.notifyObserver(false, "plan/course/learned", new Object[]{page});
    }
}
