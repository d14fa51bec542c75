package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Both outcomes echo the comment text that was sent, so the listener has it whether the post went
 * through or not.
 */
class CommentAddCallback extends ResponseCallback<Void> {
    final ContactManager manager;
    final String content;

    CommentAddCallback(ContactManager contactManager, final String content) {
        manager = contactManager;
        this.content = content;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "comment/add", content);
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {
        manager.notifyObserver(false, "comment/add", content);
    }
}
