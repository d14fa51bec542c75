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

    final long wwId;
    final long wwVolumnId;

    MagazineVolumeDetailCallback(DataNotifier owner, long wwId, long wwVolumnId) {
        this.owner = owner;
        this.wwId = wwId;
        this.wwVolumnId = wwVolumnId;
    }

    @Override
    public void onSuccess(Call<MagazineReadEn> call, Response<MagazineReadEn> response, int code) {
        MagazineReadEn result = response.body();
        // The payload order is {wwId, wwVolumnId, result}, with both ids taken from the
        // constructor.
        owner.notifyObserver(true, "magazine/vol/detail", new Object[]{wwId, wwVolumnId, result});
    }

    @Override
    public void onFailure2(Call<MagazineReadEn> call, Throwable t, Response<MagazineReadEn> response, int code) {
        // BusinessManager.NULL_2 fills the result slot on failure, so the array keeps the same
        // three-slot shape as on success.
        owner.notifyObserver(false, "magazine/vol/detail", new Object[]{wwId, wwVolumnId, BusinessManager.NULL_2});
    }
}
