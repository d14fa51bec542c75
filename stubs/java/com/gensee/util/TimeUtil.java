// A plain stand-in of the Gensee live/VOD SDK for building and running here: its time formatter.
package com.gensee.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Formats a time in milliseconds as local "yyyy-MM-dd HH:mm:ss", so the clock time starts at
     * index 11.
     */
    public static String timeToNow(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
