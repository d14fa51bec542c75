package com.jalvidor.lib.util;

import java.util.Locale;

public class NumberUtils {

    /**
     * A count for display: as it is below 1000, else in thousands with one decimal, e.g. "1.2k".
     */
    public static String format(long count) {
        if (count < 1000) {
            return Long.toString(count);
        }
        return String.format(Locale.US, "%.1fk", count / 1000.0);
    }

    public static String format(String count) {
        try {
            return format(Long.parseLong(count.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return count;
        }
    }
}
