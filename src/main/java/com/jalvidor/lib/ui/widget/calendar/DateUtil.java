package com.jalvidor.lib.ui.widget.calendar;

import java.util.Calendar;

/**
 * Today's year and month for the calendar (month 1 to 12).
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
