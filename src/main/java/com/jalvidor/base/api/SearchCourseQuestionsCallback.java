/*
 * Reports a page of course question search results under "qa/search/course" as {index, tag,
 * result}, echoing the page index and tag passed at construction.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class SearchCourseQuestionsCallback extends ResponseCallback<List<LGProblemEn>> {
    private final DataNotifier service;

    /**
     * The page index. It is an int, so observers get an Integer in slot 0.
     */
    private final int index;

    private final String tag;

    SearchCourseQuestionsCallback(DataNotifier service, int index, String tag) {
        this.service = service;
        this.index = index;
        this.tag = tag;
    }

    @Override
    public void onSuccess(Call<List<LGProblemEn>> call, Response<List<LGProblemEn>> response, int code) {
        List<LGProblemEn> list = response.body();
        // A null body becomes BusinessManager.NULL_2 on the success path too. Observers therefore
        // receive the same value for an empty reply as for a failed one, only with the flag set to
        // true.
        service.notifyObserver(true, "qa/search/course", new Object[]{index, tag, list == null ? BusinessManager.NULL_2 : list});
    }

    @Override
    public void onError(Call<List<LGProblemEn>> call, Throwable t, Response<List<LGProblemEn>> response, int code) {
        service.notifyObserver(false, "qa/search/course", new Object[]{index, tag, BusinessManager.NULL_2});
    }
}
