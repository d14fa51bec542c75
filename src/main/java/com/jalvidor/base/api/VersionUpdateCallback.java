/*
 * Passes the newest app version info to "app/version/getNewest" observers and logs each outcome
 * with FLog.f. Success sends the VersionEn body unchanged. Failure sends BusinessManager.NULL, so
 * listeners must check the flag before reading version fields.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

class VersionUpdateCallback extends ResponseCallback<VersionEn> {

    final ContactManager manager;

    VersionUpdateCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<VersionEn> call, Response<VersionEn> response, int code) {
        FLog.f("DX-4197", "reqVersionUpdate success");
        VersionEn news = response.body();
        manager.notifyObserver(true, "app/version/getNewest", news);
    }

    @Override
    public void onFailure(Call<VersionEn> call, Throwable throwable, Response<VersionEn> response, int code) {
        FLog.f("DX-4197", "reqVersionUpdate fail");
        manager.notifyObserver(false, "app/version/getNewest", BusinessManager.NULL);

    }
}
