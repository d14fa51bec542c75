package com.jalvidor.base.api;

import android.app.Notification;
import android.os.Build;

import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Keeps the unread message count shown on the launcher icon. The count is kept in memory and in
 * the cache, so it survives a restart of the app.
 */
public class BadgeManager extends BusinessManager {

    private static final String KEY_BADGE_COUNT = "badge_count";

    private int count;

    public BadgeManager(ElnAppRuntime appRuntime) {
        count = (int) CacheManager.getInstance().getLong(KEY_BADGE_COUNT, 0L);
    }

    public int getCount() {
        return count;
    }

    /**
     * Launchers show a notification's number as the icon badge from Android 8 on.
     */
    public boolean isBadgeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * The count that the notification just shown carries on the launcher.
     */
    public void setBadgeCount(int count) {
        setCount(count);
    }

    public void setCount(int count) {
        this.count = Math.max(count, 0);
        CacheManager.getInstance().putLong(KEY_BADGE_COUNT, this.count).apply();
    }

    /**
     * The unread count the server reports replaces the local one.
     */
    public void updateBadge(int count) {
        setCount(count);
    }

    public static void applyBadge(Notification notification, int count) {
        notification.number = count;
    }
}
