/*
 * Reads screen size, density conversions, status bar height, locale and the Android id through the
 * application instance's resources and content resolver. The application must therefore exist
 * before any call.
 */
package com.jalvidor.lib.util;

import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.jalvidor.lib.base.BaseApplication;

import java.util.Locale;

public class EnvironmentUtils {

    private static DisplayMetrics metrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = BaseApplication.getInstance().getResources();
        // An id of 0 means the platform resource was not found, and the height is then 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The display locale as language-country, e.g. "zh-CN".
     */
    public static String getDisplayLocale() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
