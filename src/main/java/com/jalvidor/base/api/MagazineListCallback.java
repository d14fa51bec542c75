/*
 * Sends the list of MagazineEn from a successful reply to observers under "magazine/list", or
 * BusinessManager.NULL_2 when the request fails.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class MagazineListCallback extends ResponseCallback<List<MagazineEn>> {
    private final DataNotifier service;

    MagazineListCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<List<MagazineEn>> call, Response<List<MagazineEn>> response, int code) {
        // No request parameters are kept, so every reply is reported the same way no matter which
        // call produced it.
        List<MagazineEn> list = response.body();
        service.notifyObserver(true, "magazine/list", list);
    }

    @Override
    public void onError(Call<List<MagazineEn>> call, Throwable t, Response<List<MagazineEn>> response, int code) {
        service.notifyObserver(false, "magazine/list", BusinessManager.NULL_2);
    }
}
