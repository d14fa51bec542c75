package com.jalvidor.lib.util;

import android.os.Build;

public class StatusbarColorUtils {

    /**
     * True where the status bar can be drawn under with dark text (Android 6 and later), so the
     * title keeps its own background there.
     */
    public static boolean isFixWhiteTextColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
