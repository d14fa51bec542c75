package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Passes the caller's ApiResponse through untouched on both paths. The Void reply adds nothing, so
 * only the flag differs.
 */
class TakeWelfareCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final ApiResponse apiResponse;

    TakeWelfareCallback(ContactManager contactManager, final ApiResponse apiResponse) {
        this.manager = contactManager;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int requestCode) {
        manager.notifyObserver(true, "everydayTask/takeWelfare", apiResponse);
    }

    @Override
    public void onFailure(h<Void> call, Throwable throwable, ao<Void> response, int requestCode) {
        manager.notifyObserver(false, "everydayTask/takeWelfare", apiResponse);
    }
}
