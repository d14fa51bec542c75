package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * Both outcomes echo the value the caller passes, the article id, so the listener can match the
 * result whether the post went through or not.
 */
class CommentAddCallback extends ResponseCallback<Void> {
    final ContactManager manager;
    final String content;

    CommentAddCallback(ContactManager contactManager, final String content) {
        manager = contactManager;
        this.content = content;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        manager.notifyObserver(true, "comment/add", content);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        manager.notifyObserver(false, "comment/add", content);
    }
}
