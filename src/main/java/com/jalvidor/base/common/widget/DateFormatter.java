package com.jalvidor.base.common.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /** A moment as "yyyy-MM-dd HH:mm". */
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** A day as "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** A server time given as milliseconds text; other text is returned as it is. */
    public static String format(String time) {
        try {
            return format(Long.parseLong(time));
        } catch (NumberFormatException | NullPointerException e) {
            return time;
        }
    }

    public static String formatDate(String time) {
        try {
            return formatDate(Long.parseLong(time));
        } catch (NumberFormatException | NullPointerException e) {
            return time;
        }
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
