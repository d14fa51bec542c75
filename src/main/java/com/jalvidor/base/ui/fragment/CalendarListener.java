package com.jalvidor.base.ui.fragment;

import com.jalvidor.lib.ui.widget.calendar.CustomDate;

import java.util.List;

/**
 * Implemented by the activity that hosts a CalendarFragment.
 */
public interface CalendarListener {

    /** Days drawn with the mark, besides those given to CalendarFragment.setSignedDates. */
    List<CustomDate> getMarkedDates();

    /** Days drawn in the highlight colour. */
    List<CustomDate> getHighlightedDates();

    /** The calendar now shows this month (1 to 12). */
    void onMonthChanged(int year, int month);

    /** In sign-in mode the days after today cannot be signed and are shown greyed. */
    boolean isSignInMode();
}
