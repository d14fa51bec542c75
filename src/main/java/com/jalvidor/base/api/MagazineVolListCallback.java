package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

class MagazineVolListCallback extends ResponseCallback<MagazineEn> {
    private final DataNotifier service;

    private final long magazineId;

    private final int volumeNo;

    MagazineVolListCallback(DataNotifier service, long magazineId, int volumeNo) {
        this.service = service;
        this.magazineId = magazineId;
        this.volumeNo = volumeNo;
    }

    @Override
    public void onSuccess(h<MagazineEn> call, ao<MagazineEn> response, int code) {
        MagazineEn mag = response.b();
        // The slots are {magazineId, volumeNo, magazine} on both paths, so observers can tell
        // which volume list replied.
        service.notifyObserver(true, "magazine/vol/list", new Object[]{magazineId, volumeNo, mag});
    }

    @Override
    public void onFailure2(h<MagazineEn> call, Throwable t, ao<MagazineEn> response, int code) {
        service.notifyObserver(false, "magazine/vol/list", new Object[]{magazineId, volumeNo, BusinessManager.NULL_2});
    }
}
