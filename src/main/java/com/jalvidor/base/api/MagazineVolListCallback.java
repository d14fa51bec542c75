/*
 * Reports one page of volumes for a magazine under "magazine/vol/list", tagged with the magazineId
 * and page index given at construction. On success the third slot is the MagazineEn body; on
 * failure it is BusinessManager.NULL_2.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class MagazineVolListCallback extends ResponseCallback<MagazineEn> {
    private final DataNotifier service;

    private final long magazineId;

    /**
     * When placed in the Object array, index is boxed as an Integer and magazineId as a Long.
     */
    private final int index;

    MagazineVolListCallback(DataNotifier service, long magazineId, int index) {
        this.service = service;
        this.magazineId = magazineId;
        this.index = index;
    }

    @Override
    public void onSuccess(Call<MagazineEn> call, Response<MagazineEn> response, int code) {
        MagazineEn mag = response.body();
        // The slots are {magazineId, index, magazine} on both paths, so observers can tell
        // which page of volumes replied.
        service.notifyObserver(true, "magazine/vol/list", new Object[]{magazineId, index, mag});
    }

    @Override
    public void onError(Call<MagazineEn> call, Throwable t, Response<MagazineEn> response, int code) {
        service.notifyObserver(false, "magazine/vol/list", new Object[]{magazineId, index, BusinessManager.NULL_2});
    }
}
