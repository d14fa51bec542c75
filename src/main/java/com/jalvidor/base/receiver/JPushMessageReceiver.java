/*
 * Receives push broadcasts and forwards the action and extras to the push-message protocol held by
 * the app runtime. Every extra is logged first, but only in debug mode or when verbose logging is
 * cached as on.
 */
package com.jalvidor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.api.PushMessageProtocol;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.ui.activity.DebugToolActivity;
import com.jalvidor.lib.log.FLog;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        boolean oIsDebug = DebugToolActivity.isDebugMode();
        String action = intent.getAction();
        FLog.d("JPushMessageReceiver", "action = " + action);
        Bundle bundle = intent.getExtras();
        boolean oIsVerbose = CacheManager.getInstance().getBoolean("is_verbose", false);
        // Logging is skipped when there are no extras, but the null bundle is still handed on to
        // handlePushAction.
        if ((oIsDebug || oIsVerbose) && bundle != null) {
            for (String key : bundle.keySet()) {
                FLog.d("JPushMessageReceiver", "Key =" + key + ", Value =" + bundle.get(key));
            }
        }
        PushMessageProtocol oProtocol = (PushMessageProtocol) ElnApplication.getInstance().getAppRuntime().getManager(6);
        oProtocol.handlePushAction(context, action, bundle);
    }


}
