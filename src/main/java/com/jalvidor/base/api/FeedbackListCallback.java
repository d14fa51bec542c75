package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.FeedbackEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

/**
 * Lists feedback created by a user.
 */
class FeedbackListCallback extends ResponseCallback<List<FeedbackEn>> {
    final ContactManager manager;
    final long userId;

    FeedbackListCallback(ContactManager contactManager, long userId) {
        manager = contactManager;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Call<List<FeedbackEn>> call, Response<List<FeedbackEn>> response, int code) {
        List<FeedbackEn> list = response.body();
        // The start id of the request leads the payload on both paths, so a listener can tell
        // which request's page arrived. Failure puts BusinessManager.NULL second.
        manager.notifyObserver(true, "userfeedback/listFeedBackByCreateBy", new Object[]{userId, list});
    }

    @Override
    public void onFailure(Call<List<FeedbackEn>> call, Throwable throwable, Response<List<FeedbackEn>> response, int code) {
        manager.notifyObserver(false, "userfeedback/listFeedBackByCreateBy", new Object[]{userId, BusinessManager.NULL});
    }
}
