package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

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
    public void onSuccess(Call<MagazineEn> call, Response<MagazineEn> response, int code) {
        MagazineEn mag = response.body();
        // The slots are {magazineId, volumeNo, magazine} on both paths, so observers can tell
        // which volume list replied.
        service.notifyObserver(true, "magazine/vol/list", new Object[]{magazineId, volumeNo, mag});
    }

    @Override
    public void onFailure2(Call<MagazineEn> call, Throwable t, Response<MagazineEn> response, int code) {
        service.notifyObserver(false, "magazine/vol/list", new Object[]{magazineId, volumeNo, BusinessManager.NULL_2});
    }
}
