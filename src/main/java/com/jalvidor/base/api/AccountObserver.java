/*
 * Sends account results to typed callbacks. onResponse matches the notify command, which is the
 * endpoint path string, and calls one hook. Every hook is empty by default, so a subclass
 * overrides only the ones it needs.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.LoginError;
import com.jalvidor.lib.core.BusinessObserver;

public abstract class AccountObserver implements BusinessObserver {

    protected int[] deliveryTypes;

    @Override
    public int[] deliveryByManager() {
        // Built lazily as a one-element array holding 0, then reused; a subclass can set the field
        // first to use its own.
        if (deliveryTypes == null) {
            deliveryTypes = new int[]{0};
        }
        return deliveryTypes;
    }

    @Override
    public void onResponse(boolean isSuccess, String notifyCommand, Object result) {
        // A command that matches none of these branches triggers no callback.
        if ("getDynamicCode".equals(notifyCommand)) {
            onDynamicCodeResult(isSuccess);
        } else if ("certification/center/login".equals(notifyCommand)) {
            if (isSuccess) {
                onLoginSuccess();
            } else {
                // Only a failed login reads the result, cast to an ApiResponse whose data is a
                // LoginError that may be null; every other command passes on just the success
                // flag.
                onLoginFailed((ApiResponse<LoginError>) result);
            }
        } else if ("findPwdByMobile".equals(notifyCommand)) {
            onPasswordFindResult(isSuccess);
        } else if ("account/changePassByBindedPhone".equals(notifyCommand)) {
            onPasswordChanged(isSuccess);
        } else if ("certification/center/logout".equals(notifyCommand)) {
            onLogoutResult(isSuccess);
        }
    }

    public void onLoginSuccess() {
    }


    public void onLoginFailed(ApiResponse<LoginError> response) {
    }

    public void onDynamicCodeResult(boolean success) {

    }

    public void onPasswordFindResult(boolean success) {

    }

    public void onPasswordChanged(boolean success) {

    }

    public void onLogoutResult(boolean success) {

    }
}
