/*
 * Reports whether clearing the view history succeeded under "viewhistory/delete". The reply has no
 * body and no request values are kept, so both outcomes send BusinessManager.NULL_2 and only the
 * success flag carries information.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class DeleteViewHistoryCallback extends ResponseCallback<Void> {
    private final DataNotifier service;

    DeleteViewHistoryCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        service.notifyObserver(true, "viewhistory/delete", BusinessManager.NULL_2);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        service.notifyObserver(false, "viewhistory/delete", BusinessManager.NULL_2);
    }
}
