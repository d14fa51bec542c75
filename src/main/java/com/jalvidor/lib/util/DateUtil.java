/*
 * Gives the current wall-clock time in milliseconds since the epoch.
 */
package com.jalvidor.lib.util;

public class DateUtil {

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
