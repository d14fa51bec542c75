/*
 * Reports one page of personal-space messages under "personalSpace/message/list" as an array of
 * the request's type, its id and the list, so observers can match the reply to the request that
 * made it.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.QaItemEntity;

import retrofit2.Call;
import retrofit2.Response;

import com.jalvidor.lib.core.BusinessManager;

import java.util.List;

class StatusListCallback extends ResponseCallback<List<QaItemEntity>> {
    final DataNotifier notifier;
    final int type;
    final long id;

    StatusListCallback(DataNotifier dataNotifier, int type, long id) {
        this.notifier = dataNotifier;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onSuccess(Call<List<QaItemEntity>> call, Response<List<QaItemEntity>> response, int code) {
        this.notifier.notifyObserver(true, "personalSpace/message/list", new Object[]{this.type, this.id, response.body()});
    }

    @Override
    public void onError(Call<List<QaItemEntity>> call, Throwable throwable, Response<List<QaItemEntity>> response, int code) {
        // On failure the list slot holds BusinessManager.NULL_2 instead of null, while type and id
        // are echoed the same as on success.
        this.notifier.notifyObserver(false, "personalSpace/message/list", new Object[]{this.type, this.id, BusinessManager.NULL_2});
    }
}
