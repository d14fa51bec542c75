/*
 * A React screen for changing the password. It loads the "modify_password" module and listens on
 * the app runtime for the result. The listener is registered in onCreate and removed in onDestroy.
 */
package com.jalvidor.base.ui.rn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.LoginProtocol;
import com.jalvidor.lib.util.ToastUtil;

public class PasswordActivity extends ElnReactBaseActivity {

    /**
     * Starts the screen with no extras, because the content is chosen by getModuleType.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appRuntime.addObserver(passwordListener);
    }

    @Override
    protected String getModuleType() {
        return "modify_password";
    }

    /**
     * A false result shows only the failure toast and stops. The screen stays open in both cases.
     */
    private ContactDataListener passwordListener = new ContactDataListener() {
        @Override
        public void onPasswordChanged(boolean result) {
            // On success this shows a toast and re-registers the observer of manager 0.
            if (!result) { ToastUtil.showToast(thisActivity, R.string.password_modify_failed); return; }
            ToastUtil.showToast(thisActivity, thisActivity.getString(R.string.password_modify_succsee));
            ((LoginProtocol) appRuntime.getManager(0)).registerLogoutObserver();
        }
    };

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so it is gone before the base class
        // unmounts and detaches the React host.
        appRuntime.removeObserver(passwordListener);
        super.onDestroy();
    }
}
