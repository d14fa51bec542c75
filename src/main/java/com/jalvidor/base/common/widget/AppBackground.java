package com.jalvidor.base.common.widget;

/**
 * Whether one of the app's screens is in the foreground.
 */
public class AppBackground {

    private static volatile boolean foreground;

    public static void setForeground(boolean foreground) {
        AppBackground.foreground = foreground;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
