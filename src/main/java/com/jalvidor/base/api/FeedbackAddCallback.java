package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Both outcomes echo the submitted content, so a listener still has the text whichever way the
 * request ends.
 */
class FeedbackAddCallback extends ResponseCallback<Void> {
    private final ContactManager manager;
    final String content;

    FeedbackAddCallback(ContactManager manager, final String content) {
        this.manager = manager;
        this.content = content;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "userfeedback/add", content);
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {
        manager.notifyObserver(false, "userfeedback/add", content);
    }
}
