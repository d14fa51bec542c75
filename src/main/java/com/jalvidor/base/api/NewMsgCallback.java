package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.HomeBadgeInfo;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

/**
 * Checks for new announcements. The debug flag goes to the ResponseCallback constructor, and
 * failure notifies with BusinessManager.NULL.
 */
class NewMsgCallback extends ResponseCallback<HomeBadgeInfo> {

    final ContactManager manager;

    NewMsgCallback(ContactManager contactManager, boolean debug) {
        super(debug);
        manager = contactManager;
    }

    @Override
    public void onSuccess(h<HomeBadgeInfo> call, ao<HomeBadgeInfo> response, int requestCode) {
        HomeBadgeInfo user = response.b();
        manager.notifyObserver(true, "announcement/hasNewMsg", user);
    }

    @Override
    public void onFailure(h<HomeBadgeInfo> call, Throwable throwable, ao<HomeBadgeInfo> response, int requestCode) {
        manager.notifyObserver(false, "announcement/hasNewMsg", BusinessManager.NULL);
    }
}
