/*
 * Reports a magazine volume's reading details to the DataNotifier under "magazine/vol/detail". The
 * magazine and volume ids captured at construction go with the body in a three-element array, so
 * observers can match responses to requests.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MagazineReadEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 刊物详情
 */
class MagazineVolumeDetailCallback extends ResponseCallback<MagazineReadEn> {
    final DataNotifier owner;

    final long magazineId;
    final long volumeId;

    MagazineVolumeDetailCallback(DataNotifier owner, long magazineId, long volumeId) {
        this.owner = owner;
        this.magazineId = magazineId;
        this.volumeId = volumeId;
    }

    @Override
    public void onSuccess(Call<MagazineReadEn> call, Response<MagazineReadEn> response, int code) {
        MagazineReadEn result = response.body();
        // The payload order is {magazineId, volumeId, result}, with both ids taken from the
        // constructor.
        owner.notifyObserver(true, "magazine/vol/detail", new Object[]{magazineId, volumeId, result});
    }

    @Override
    public void onError(Call<MagazineReadEn> call, Throwable t, Response<MagazineReadEn> response, int code) {
        // Failure keeps the same array layout with NULL_2 in place of the details. Success makes
        // no such swap, so a null body arrives there as null.
        owner.notifyObserver(false, "magazine/vol/detail", new Object[]{magazineId, volumeId, BusinessManager.NULL_2});
    }
}
