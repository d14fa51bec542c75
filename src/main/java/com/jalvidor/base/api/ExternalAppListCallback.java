/*
 * Unwraps the apps list from the ExternalAppList reply and sends only that list to
 * "external/app/list" observers, dropping the wrapper's other fields. Failure sends
 * BusinessManager.NULL instead.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.ExternalAppList;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.ExternalApp;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ExternalAppListCallback extends ResponseCallback<ExternalAppList> {
    final ContactManager manager;

    ExternalAppListCallback(ContactManager contactManager) {
        this.manager = contactManager;
    }

    @Override
    public void onSuccess(Call<ExternalAppList> call, Response<ExternalAppList> response, int code) {
        // A null apps field is passed on as null, so a success notification can still carry no
        // list.
        final List<ExternalApp> list = response.body().apps;
        manager.notifyObserver(true, "external/app/list", list);
    }

    @Override
    public void onFailure(Call<ExternalAppList> call, Throwable throwable, Response<ExternalAppList> response, int code) {
        manager.notifyObserver(false, "external/app/list", BusinessManager.NULL);
    }
}
