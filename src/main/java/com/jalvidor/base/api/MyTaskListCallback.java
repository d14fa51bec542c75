/*
 * Passes the task list straight to observers under myTask/list with no array wrapper. Success may
 * send null when the body is null, while failure always sends NULL_OBJECT, so the two cases differ
 * in payload as well as in flag.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class MyTaskListCallback extends ResponseCallback<List<TaskEn>> {

    final DataNotifier owner;

    MyTaskListCallback(DataNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Call<List<TaskEn>> call, Response<List<TaskEn>> response, int code) {
        final List<TaskEn> data = response.body();
        owner.notifyObserver(true, "myTask/list", data);
    }

    @Override
    public void onError(Call<List<TaskEn>> call, Throwable throwable, Response<List<TaskEn>> response, int code) {
        owner.notifyObserver(false, "myTask/list", BusinessManager.NULL_OBJECT);
    }
}
