package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.List;

/**
 * Forwards the home message list under the "message" key. On failure, observers get
 * BusinessManager.NULL instead of a list.
 */
class HomeMessageCallback extends ResponseCallback<List<HomeMessageEn>> {

    final ContactManager manager;

    HomeMessageCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<List<HomeMessageEn>> call, ao<List<HomeMessageEn>> response, int requestCode) {
        List<HomeMessageEn> list = response.b();
        manager.notifyObserver(true, "message", list);
    }

    @Override
    public void onFailure(h<List<HomeMessageEn>> call, Throwable throwable, ao<List<HomeMessageEn>> response, int requestCode) {
        manager.notifyObserver(false, "message", BusinessManager.NULL);
    }
}
