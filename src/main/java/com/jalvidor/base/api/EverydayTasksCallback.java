/*
 * Passes the list of daily tasks from the server to "everydayTask/listTasks" observers unchanged.
 * Failure sends BusinessManager.NULL in its place. The payload carries no request parameters, so
 * every listener of this key receives the same list.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class EverydayTasksCallback extends ResponseCallback<List<DailyTask>> {

    final ContactManager manager;

    EverydayTasksCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<List<DailyTask>> call, Response<List<DailyTask>> response, int code) {
        manager.notifyObserver(true, "everydayTask/listTasks", response.body());
    }

    @Override
    public void onFailure(Call<List<DailyTask>> call, Throwable throwable, Response<List<DailyTask>> response, int code) {
        manager.notifyObserver(false, "everydayTask/listTasks", BusinessManager.NULL);
    }
}
