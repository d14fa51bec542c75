package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

import d.ao;
import d.h;

/**
 * Asks for the newest app version. Both outcomes are logged through FLog.f and notified, with
 * failure sending BusinessManager.NULL.
 */
class VersionUpdateCallback extends ResponseCallback<VersionEn> {

    final ContactManager manager;

    VersionUpdateCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<VersionEn> call, ao<VersionEn> response, int requestCode) {
        FLog.f("DX-4197", "reqVersionUpdate success");
        VersionEn news = response.b();
        manager.notifyObserver(true, "app/version/getNewest", news);
    }

    @Override
    public void onFailure(h<VersionEn> call, Throwable throwable, ao<VersionEn> response, int requestCode) {
        FLog.f("DX-4197", "reqVersionUpdate fail");
        manager.notifyObserver(false, "app/version/getNewest", BusinessManager.NULL);

    }
}
