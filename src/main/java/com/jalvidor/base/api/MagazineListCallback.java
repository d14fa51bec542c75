package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.List;

/**
 * Forwards the magazine list to observers.
 */
class MagazineListCallback extends ResponseCallback<List<MagazineEn>> {
    private final DataNotifier service;

    MagazineListCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(h<List<MagazineEn>> call, ao<List<MagazineEn>> response, int code) {
        List<MagazineEn> list = response.b();
        // Sent as received. Failure sends BusinessManager.NULL_2 instead.
        service.notifyObserver(true, "magazine/list", list);
    }

    @Override
    public void onFailure2(h<List<MagazineEn>> call, Throwable t, ao<List<MagazineEn>> response, int code) {
        service.notifyObserver(false, "magazine/list", BusinessManager.NULL_2);
    }
}
