/*
 * Carries one page request for study arrangement items and reports its result under
 * studyArrange/more/list as {query, list}. The page, size, sort, type and label fields are used
 * only in debug logs. Observers get the request back through the PageQueryEn query object, which
 * lets them match a reply to the page they asked for.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.PageQueryEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class StudyPlanPageCallback extends ResponseCallback<List<StudyArrangeItem>> {

    final DataNotifier owner;
    final int page;
    final int size;
    final String sort;
    final String type;
    final long label;
    final PageQueryEn query;

    StudyPlanPageCallback(DataNotifier owner, int page, int size, String sort, String type, long label, PageQueryEn query) {
        this.owner = owner;
        this.page = page;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.label = label;
        this.query = query;
    }

    @Override
    public void onSuccess(Call<List<StudyArrangeItem>> call, Response<List<StudyArrangeItem>> response, int code) {
        final List<StudyArrangeItem> resultList = response.body();
        // The log shows the list size, or the word null for a null body; a page of twenty items
        // prints resultList=20.
        FLog.d("StudyPlan", "reqStudyPlan() ok. "
                + "req page=" + page + " size=" + size + " sort=" + sort + " type=" + type + " label=" + label
                + " resultList=" + (resultList == null ? "null" : resultList.size()));
        owner.notifyObserver(true, "studyArrange/more/list", new Object[]{query, resultList});
    }

    @Override
    public void onError(Call<List<StudyArrangeItem>> call, Throwable throwable, Response<List<StudyArrangeItem>> response, int code) {
        FLog.d("StudyPlan", "requestStudyPlan() error. "
                + "req page=" + page + " size=" + size + " sort=" + sort + " type=" + type + " label=" + label);
        // Both paths send {query, list}. Failure puts NULL_OBJECT in the second slot, where
        // success may put null.
        owner.notifyObserver(false, "studyArrange/more/list", new Object[]{query, BusinessManager.NULL_OBJECT});
    }
}
