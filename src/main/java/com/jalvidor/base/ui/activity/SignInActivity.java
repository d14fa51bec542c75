/*
 * Shows a calendar of the user's sign-in days and collects the dates month by month. On create,
 * and on each month change the calendar reports, it requests that month's history through the
 * contact manager, skipping months after the current one. historyListener merges the returned
 * dates into one growing list and passes the whole list to the fragment. The listener is
 * registered in onCreate before the first request and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.ui.fragment.CalendarFragment;
import com.jalvidor.base.ui.fragment.CalendarListener;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;
import com.jalvidor.lib.ui.widget.calendar.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends TitlebarActivity implements CalendarListener {

    // 日历
    CalendarFragment calendarFragment = null;
    /**
     * Accumulates signed dates across every month fetched while the activity lives. It is never
     * cleared, and contains() keeps each date in it once.
     */
    List<CustomDate> signInDates = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        setTitle(R.string.text_sign_record);
        appRuntime.addObserver(historyListener);
        signInDates = new ArrayList();
        calendarFragment = new CalendarFragment();
        fragmentManager
                .beginTransaction()
                .replace(R.id.fl_signIn, calendarFragment).commitAllowingStateLoss();
        // The first request covers the current year and month taken from DateUtil.
        onMonthChanged(DateUtil.getYear(), DateUtil.getMonth());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(historyListener);

    }

    @Override
    public List<CustomDate> getMarkedDates() {
        return null;
    }

    @Override
    public List<CustomDate> getHighlightedDates() {
        return null;
    }

    @Override
    public void onMonthChanged(int year, int month) {
        requestSigninHistory(year, month);
    }

    @Override
    public boolean isSignInMode() {
        return true;
    }

    // 获取用户签到月信息
    private void requestSigninHistory(int year, int month) {
        // A month one past either end wraps into the neighbouring year: month 13 of year Y becomes
        // month 1 of Y+1, and month 0 becomes month 12 of Y-1. Values further out pass through
        // unchanged.
        if (month > 12) {
            year++;
            month = 1;
        } else if (month < 1) {
            year--;
            month = 12;
        }
        try {
            int currYear = DateUtil.getYear();
            int currMonth = DateUtil.getMonth();
            // Example: if the current month is 5 of year Y, a request for month 6 of Y, or any
            // month of Y+1, returns without sending anything.
            if (year > currYear || (year == currYear && month > currMonth)) {
                // 当前时间之后不获取数据
                return;
            }
            ((ContactManager) appRuntime.getManager(1)).requestSignInHistory(year, month);
        } catch (Exception e) {
            // Any exception from the date lookup or the request is logged and swallowed, so a
            // month change never crashes the screen.
            FLog.e("SignInActivity", e, ">>>>>>>>> requestSigninHistory() <<<<<<<<<<<");
        }
    }

    private ContactDataListener historyListener = new ContactDataListener() {
        @Override
        public void onSignInHistory(boolean isSuccess, ArrayList<CustomDate> dates, boolean isCurrentMonth) {
            // A failed result changes nothing; the calendar keeps the dates it already has.
            if (isSuccess) {
                if (isCurrentMonth && calendarFragment != null) {
                    // 如果是查看当月，签到了需要刷新
                    calendarFragment.refresh();
                }
                if (dates != null) {
                    CustomDate date = null;
                    for (int i = 0; i < dates.size(); i++) {
                        date = dates.get(i);
                        if (!signInDates.contains(date)) {
                            signInDates.add(date);
                        }
                    }
                    if (calendarFragment != null) {
                        calendarFragment.setSignedDates(signInDates);
                    }
                }
            }
        }
    };
}
