/*
 * Reports a sign-in to "account/signin" observers as {fromServer, task}. When fromServer is false,
 * the task given at construction is sent and the reply body is ignored. When it is true, the
 * DailyTask from the reply body is sent instead. Failure sends fromServer with
 * BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class SigninCallback extends ResponseCallback<DailyTask> {

    final boolean fromServer;
    final DailyTask task;
    final ContactManager manager;

    SigninCallback(ContactManager manager, boolean fromServer, final DailyTask task) {
        this.manager = manager;
        this.fromServer = fromServer;
        this.task = task;
    }

    @Override
    public void onSuccess(Call<DailyTask> call, Response<DailyTask> response, int code) {
        if (!fromServer) {
            manager.notifyObserver(true, "account/signin", new Object[]{fromServer, task});
        } else {
            // This local shadows the task field, so this branch sends the server's task and never
            // the one passed in.
            DailyTask task = response.body();
            manager.notifyObserver(true, "account/signin", new Object[]{fromServer, task});
        }
    }

    @Override
    public void onFailure(Call<DailyTask> call, Throwable throwable, Response<DailyTask> response, int code) {
        manager.notifyObserver(false, "account/signin", new Object[]{fromServer, BusinessManager.NULL});
    }
}
