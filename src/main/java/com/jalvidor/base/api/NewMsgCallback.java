package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.HomeBadgeInfo;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

/**
 * Checks for new announcements. The toastEnabled flag goes to the ResponseCallback constructor, and
 * failure notifies with BusinessManager.NULL.
 */
class NewMsgCallback extends ResponseCallback<HomeBadgeInfo> {

    /**
     * Every outcome is routed through this manager's notifyObserver; the callback holds no other
     * state of its own.
     */
    final ContactManager manager;

    NewMsgCallback(ContactManager contactManager, boolean toastEnabled) {
        // The flag is handed straight to ResponseCallback, which decides what it does; this class
        // never reads it.
        super(toastEnabled);
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<HomeBadgeInfo> call, Response<HomeBadgeInfo> response, int code) {
        HomeBadgeInfo user = response.body();
        // Listeners receive the HomeBadgeInfo body unchanged and must cast the payload to that
        // type after checking the success flag.
        manager.notifyObserver(true, "announcement/hasNewMsg", user);
    }

    @Override
    public void onFailure(Call<HomeBadgeInfo> call, Throwable throwable, Response<HomeBadgeInfo> response, int code) {
        manager.notifyObserver(false, "announcement/hasNewMsg", BusinessManager.NULL);
    }
}
