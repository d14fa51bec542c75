package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.HomePageInfo;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

/**
 * Forwards the home-page info reply as is. Failure sends BusinessManager.NULL, so observers of
 * this key always hear back.
 */
class HomePageInfoCallback extends ResponseCallback<HomePageInfo> {

    final ContactManager manager;

    HomePageInfoCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<HomePageInfo> call, ao<HomePageInfo> response, int requestCode) {
        HomePageInfo user = response.b();
        manager.notifyObserver(true, "account/getHomePageInfo", user);
    }

    @Override
    public void onFailure(h<HomePageInfo> call, Throwable throwable, ao<HomePageInfo> response, int requestCode) {
        manager.notifyObserver(false, "account/getHomePageInfo", BusinessManager.NULL);
    }
}
