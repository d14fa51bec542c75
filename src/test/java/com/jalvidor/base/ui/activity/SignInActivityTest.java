/*
 * Robolectric tests of the sign-in calendar, run against a TestServer rule that serves the monthly
 * list of signed days. answer registers a month's reply and returns the request path the screen
 * should send for it, and marked reads the day cells drawn with a background. The tests open the
 * current month, step back one month and check the signed days shown for each, and check that
 * stepping forward past the current month sends no request.
 */
package com.jalvidor.base.ui.activity;

import android.view.*;
import android.widget.*;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private SignInActivity activity;

    /**
     * The reply carries a one-based month number, while the path uses a four-digit year, a dash
     * and a zero-padded month, so the third month is written as -03.
     */
    private String answer(Calendar month, String days) {
        server.answer("account/getSigninList", 200, "{\"year\":" + month.get(Calendar.YEAR) + ",\"month\":"
                + (month.get(Calendar.MONTH) + 1) + ",\"days\":" + days + "}");
        return String.format(Locale.US, "/account/getSigninList?month=%1$tY-%1$tm", month);
    }

    /** The day numbers drawn with the signed mark. */
    private List<String> marked() {
        // Each grid row is assumed to hold TextView cells. A cell with any background counts as
        // marked, so only signed days may have one.
        List<String> days = new ArrayList<>();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.calendar_grid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i).getBackground() != null) {
                    days.add(((TextView) row.getChildAt(i)).getText().toString());
                }
            }
        }
        return days;
    }

    @Test
    public void thisAndAnEarlierMonthShowTheirSignedDays() throws Exception {
        Calendar now = Calendar.getInstance();
        String thisMonth = answer(now, "[1,3]");
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(thisMonth, server.take("account/getSigninList").getPath());
        // The reply is applied after the request is taken, so the test polls until both days are
        // marked.
        TestServer.waitFor(() -> marked().size() == 2);
        assertEquals("[1, 3]", marked().toString());

        // Cloned so that now stays on the current month.
        Calendar before = (Calendar) now.clone();
        before.add(Calendar.MONTH, -1);
        String lastMonth = answer(before, "[5]");
        activity.findViewById(R.id.calendar_prev).performClick();
        assertEquals(lastMonth, server.take("account/getSigninList").getPath());
        // The calendar title is the same year-month text as the request's month parameter.
        assertEquals(lastMonth.substring(lastMonth.indexOf('=') + 1),
                ((TextView) activity.findViewById(R.id.calendar_title)).getText().toString());
        TestServer.waitFor(() -> marked().size() == 1);
        assertEquals("[5]", marked().toString());
    }

    @Test
    public void laterMonthsAreNotAskedFor() throws Exception {
        answer(Calendar.getInstance(), "[]");
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        server.take("account/getSigninList");
        // up to the same month a year on
        for (int i = 0; i < 12; i++) {
            activity.findViewById(R.id.calendar_next).performClick();
        }
        Thread.sleep(300);
        // requests is polled directly: after the pause an empty queue shows the forward taps sent
        // no request.
        assertNull(server.requests.poll());
    }
}
