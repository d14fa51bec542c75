package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * Both outcomes echo the value the caller passes, the feedback type, so a listener can match the
 * result to its form whichever way the request ends.
 */
class FeedbackAddCallback extends ResponseCallback<Void> {
    private final ContactManager manager;
    final String content;

    FeedbackAddCallback(ContactManager manager, final String content) {
        this.manager = manager;
        this.content = content;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        manager.notifyObserver(true, "userfeedback/add", content);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        manager.notifyObserver(false, "userfeedback/add", content);
    }
}
