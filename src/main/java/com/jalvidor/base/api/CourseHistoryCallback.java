/*
 * Delivers one page of view history to observers under viewhistory/list as an Object array whose
 * first slot is the requested page. Success adds the list as slot 1, or NULL_OBJECT when the body
 * is null. Failure sends {page} alone, so observers must check the array length before reading
 * slot 1.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class CourseHistoryCallback extends ResponseCallback<List<CourseHistoryEn>> {

    final DataNotifier owner;
    final int page;

    CourseHistoryCallback(DataNotifier owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(Call<List<CourseHistoryEn>> call, Response<List<CourseHistoryEn>> response, int code) {
        final List<CourseHistoryEn> resultList = response.body();
        owner.notifyObserver(true, "viewhistory/list", new Object[]{page, resultList == null ? BusinessManager.NULL_OBJECT : resultList});
    }

    @Override
    public void onError(Call<List<CourseHistoryEn>> call, Throwable throwable, Response<List<CourseHistoryEn>> response, int code) {
        owner.notifyObserver(false, "viewhistory/list", new Object[]{page});
    }
}
