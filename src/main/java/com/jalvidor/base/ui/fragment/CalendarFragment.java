/*
 * Draws a month calendar into a grid of rows that it builds by hand. onCreateView wires the
 * previous and next buttons and draws once. showMonth moves the year and month, redraws, and then
 * tells the host. refresh rebuilds every cell from signedDates plus the host's marked and
 * highlighted dates. The host activity must implement CalendarListener, because onAttach casts to
 * it.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;
import com.jalvidor.lib.ui.widget.calendar.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar with buttons for the previous and next month. Signed and marked days carry a
 * mark. The host activity must implement CalendarListener; it is told each month shown.
 */
public class CalendarFragment extends BaseFragment {

    private CalendarListener listener;
    private TextView titleView;
    private LinearLayout grid;
    /**
     * month runs from 1 to 12. showMonth wraps it at those bounds, and refresh subtracts one for
     * Calendar.
     */
    private int year = DateUtil.getYear();
    private int month = DateUtil.getMonth();
    private List<CustomDate> signedDates = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement CalendarListener.
        listener = (CalendarListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        titleView = (TextView) view.findViewById(R.id.calendar_title);
        grid = (LinearLayout) view.findViewById(R.id.calendar_grid);
        view.findViewById(R.id.calendar_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(-1);
            }
        });
        view.findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(1);
            }
        });
        refresh();
        return view;
    }

    /**
     * step is -1 or 1. For example, month 12 plus 1 gives 13, which wraps to January of the next
     * year.
     */
    private void showMonth(int step) {
        month += step;
        if (month > 12) {
            year++;
            month = 1;
        } else if (month < 1) {
            year--;
            month = 12;
        }
        refresh();
        // The grid is redrawn before the host is told. A host that answers by calling
        // setSignedDates triggers a second redraw with the new data.
        if (listener != null) {
            listener.onMonthChanged(year, month);
        }
    }

    /** The days to mark as signed. */
    public void setSignedDates(List<CustomDate> dates) {
        // A null list becomes empty so that refresh can copy it. The given list is kept by
        // reference, not copied.
        signedDates = dates == null ? new ArrayList<CustomDate>() : dates;
        refresh();
    }

    /** Draws the shown month again. */
    public void refresh() {
        // Before onCreateView the grid does not exist, so calls such as setSignedDates only store
        // data. onCreateView draws later.
        if (grid == null) {
            return;
        }
        // Locale.US keeps the zero-padded digits in ASCII whatever the device language.
        titleView.setText(String.format(Locale.US, "%04d-%02d", year, month));
        grid.removeAllViews();
        // The list is copied so that adding the host's marks never changes signedDates.
        List<CustomDate> marked = new ArrayList<>(signedDates);
        List<CustomDate> highlighted = new ArrayList<>();
        if (listener != null) {
            if (listener.getMarkedDates() != null) {
                marked.addAll(listener.getMarkedDates());
            }
            if (listener.getHighlightedDates() != null) {
                highlighted.addAll(listener.getHighlightedDates());
            }
        }
        boolean signInMode = listener != null && listener.isSignInMode();
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time of day. A day is then after the current moment only when it is a
        // later day.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so columns run 0 for Sunday to 6. A month starting on
        // Wednesday gets 3 blank cells before day 1.
        int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] weekdays = getResources().getStringArray(R.array.calendar_weekdays);
        LinearLayout row = addRow();
        for (String weekday : weekdays) {
            addCell(row, weekday, R.color.calendar_weekday, 0);
        }
        row = addRow();
        for (int i = 0; i < firstColumn; i++) {
            addCell(row, "", R.color.calendar_day, 0);
        }
        for (int day = 1; day <= days; day++) {
            // A row starts when the day falls in column 0. With firstColumn 3, day 5 gives
            // (3+5-1)%7 == 0. Day 1 is excluded because it shares the row holding the blanks.
            if ((firstColumn + day - 1) % 7 == 0 && day > 1) {
                row = addRow();
            }
            CustomDate date = new CustomDate();
            date.year = year;
            date.month = month;
            date.day = day;
            calendar.set(Calendar.DAY_OF_MONTH, day);
            boolean isToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            int color = R.color.calendar_day;
            // In sign-in mode the greyed future colour wins over highlighting. The contains checks
            // depend on CustomDate's equals.
            if (signInMode && calendar.after(today) && !isToday) {
                color = R.color.calendar_future;
            } else if (highlighted.contains(date) || isToday) {
                color = R.color.calendar_highlight;
            }
            addCell(row, String.valueOf(day), color, marked.contains(date) ? R.drawable.calendar_signed : 0);
        }
        // The last row is padded to 7 cells so that its weighted cells keep the same width as the
        // full rows.
        for (int i = row.getChildCount(); i < 7; i++) {
            addCell(row, "", R.color.calendar_day, 0);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getActivity());
        grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.calendar_cell_height)));
        return row;
    }

    private void addCell(LinearLayout row, String text, int colorRes, int background) {
        TextView cell = new TextView(getActivity());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(getResources().getColor(colorRes));
        if (background != 0) {
            cell.setBackgroundResource(background);
        }
        // Zero width with weight 1 splits each row into equal columns.
        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
