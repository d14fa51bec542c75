package com.jalvidor.base.network;

import android.content.Context;

import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.network.NetworkUtil;

/**
 * The network state downloads go by, refreshed when the connection changes.
 */
public class NetworkStateHelper {

    private static volatile Boolean wifiConnected;

    public static void refreshNetworkState(Context context) {
        wifiConnected = NetworkUtil.isWifiConnected(context);
    }

    /**
     * Courses download on their own only over Wi-Fi, as the settings screen has it.
     */
    public static boolean isDownloadAllowed() {
        if (wifiConnected == null) {
            refreshNetworkState(BaseApplication.getInstance());
        }
        return wifiConnected;
    }
}
