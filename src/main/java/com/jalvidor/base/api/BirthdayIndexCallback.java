/*
 * Passes the BirthdayIndex body from the birthday index request straight to
 * "birthday/getBirthdayIndex" observers, with no caching or changes. Failure sends
 * BusinessManager.NULL, so listeners should check the success flag before casting the payload to
 * BirthdayIndex.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BirthdayIndex;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class BirthdayIndexCallback extends ResponseCallback<BirthdayIndex> {

    final ContactManager manager;

    BirthdayIndexCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<BirthdayIndex> call, Response<BirthdayIndex> response, int requestCode) {
        manager.notifyObserver(true, "birthday/getBirthdayIndex", response.body());
    }

    @Override
    public void onFailure(Call<BirthdayIndex> call, Throwable throwable, Response<BirthdayIndex> response, int requestCode) {
        manager.notifyObserver(false, "birthday/getBirthdayIndex", BusinessManager.NULL);
    }
}
