/*
 * Reports a task detail under myTask/detail as {taskId, detail, isBadRequest}. Success always
 * sends false in slot 2. Failure sends NULL_OBJECT in slot 1 and sets slot 2 only when code is
 * 400, so observers can treat a rejected request differently from other errors.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class MyTaskDetailCallback extends ResponseCallback<TaskDetailEn> {

    final DataNotifier owner;
    final String taskId;

    MyTaskDetailCallback(DataNotifier owner, String taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(Call<TaskDetailEn> call, Response<TaskDetailEn> response, int code) {
        final TaskDetailEn data = response.body();
        owner.notifyObserver(true, "myTask/detail", new Object[]{taskId, data, false});
    }

    @Override
    public void onError(Call<TaskDetailEn> call, Throwable throwable, Response<TaskDetailEn> response, int code) {
        boolean isBadRequest = code == 400;
        owner.notifyObserver(false, "myTask/detail", new Object[]{taskId, BusinessManager.NULL_OBJECT, isBadRequest});
    }
}
