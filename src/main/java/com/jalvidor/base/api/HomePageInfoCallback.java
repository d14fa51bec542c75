/*
 * Passes the HomePageInfo body unchanged to "account/getHomePageInfo" observers, with
 * BusinessManager.NULL on failure. Nothing is cached or stored locally, so listeners get the
 * latest data only through this notification.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.HomePageInfo;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class HomePageInfoCallback extends ResponseCallback<HomePageInfo> {

    final ContactManager manager;

    HomePageInfoCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<HomePageInfo> call, Response<HomePageInfo> response, int code) {
        HomePageInfo user = response.body();
        manager.notifyObserver(true, "account/getHomePageInfo", user);
    }

    @Override
    public void onFailure(Call<HomePageInfo> call, Throwable throwable, Response<HomePageInfo> response, int code) {
        manager.notifyObserver(false, "account/getHomePageInfo", BusinessManager.NULL);
    }
}
