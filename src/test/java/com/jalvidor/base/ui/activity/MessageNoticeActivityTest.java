/*
 * Robolectric tests of the message list screen and its club variant, which adds a notices tab.
 * open starts either screen from a bare host through its start method and builds it from the fired
 * intent. row and click add the list's header count to a data position, because the adapter and
 * item clicks count header views first. Replies come from the TestServer rule, and list contents
 * are read from the activity's messages and notices fields.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageNoticeActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private MessageNoticeActivity activity;

    /**
     * The flag picks MessageNoticeEliteActivity, a subclass of MessageNoticeActivity, so either
     * fits the same field.
     */
    private void open(boolean club) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        if (club) {
            MessageNoticeEliteActivity.start(home, 0);
        } else {
            MessageNoticeActivity.start(home, 0);
        }
        Class<? extends MessageNoticeActivity> type = club ? MessageNoticeEliteActivity.class : MessageNoticeActivity.class;
        activity = Robolectric.buildActivity(type, NoticeWebActivityTest.started(home, type)).setup().get();
    }

    private View row(int position) {
        ListAdapter adapter = activity.listView.getAdapter();
        // Position 0 is the first data row, found at adapter index getHeaderViewsCount().
        return adapter.getView(activity.listView.getHeaderViewsCount() + position, null, activity.listView);
    }

    private void click(int position) {
        activity.listView.performItemClick(null, activity.listView.getHeaderViewsCount() + position, 0);
    }

    @Test
    public void messagesAreListedAndMarkedRead() throws Exception {
        server.answer("message", 200, "[{\"id\":5,\"title\":\"Welcome\",\"content\":\"Hello\",\"is_read\":false},"
                + "{\"id\":6,\"title\":\"Old\",\"content\":\"Seen\",\"is_read\":true}]")
                .answer("message/5", 200, "").answer("message/read-all", 200, "");
        open(false);
        RecordedRequest list = server.take("message");
        // Messages are paged: index 1 is the first page and a page holds 20.
        assertEquals("/message?index=1&size=20", list.getPath());
        TestServer.waitFor(() -> activity.messages.size() == 2);
        TextView title = (TextView) row(0).findViewById(R.id.tv_message_title);
        assertEquals("Welcome", title.getText().toString());
        // An unread message gets a bold title and a visible unread dot.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_message_unread).getVisibility());

        // Tapping an unread message sends PUT message/<id> with is_read true, then marks it read
        // locally, which hides the dot with INVISIBLE.
        click(0);
        RecordedRequest read = server.take("message/5");
        assertEquals("PUT", read.getMethod());
        assertEquals("{\"is_read\":true}", read.getBody().readUtf8());
        TestServer.waitFor(() -> activity.messages.get(0).is_read);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_message_unread).getVisibility());

        // The flag is reset by hand so the wait below can only pass if read-all sets it again.
        activity.messages.get(0).is_read = false;
        activity.findViewById(R.id.title_right_rl).performClick();
        assertEquals("PUT", server.take("message/read-all").getMethod());
        TestServer.waitFor(() -> activity.messages.get(0).is_read);
    }

    @Test
    public void clubNoticesAreListedAndOpenTheirPage() throws Exception {
        // Only announcements is answered, so the messages request sent on open ends in the
        // load-failed toast awaited below.
        server.answer("announcements", 200, "[{\"id\":\"77\",\"title\":\"Holiday\",\"publish_time\":\"2024-05-01\"}]");
        open(true);
        server.take("message");
        TestServer.waitFor(() -> activity.getString(R.string.message_load_failed).equals(ShadowToast.getTextOfLatestToast()));

        activity.noticeTab.performClick();
        // The read-all button is hidden on the notices tab.
        assertEquals(View.GONE, activity.findViewById(R.id.title_right_rl).getVisibility());
        RecordedRequest list = server.take("announcements");
        assertTrue(list.getPath(), list.getPath().contains("size=20") && list.getPath().contains("index=1"));
        TestServer.waitFor(() -> activity.notices.size() == 1);
        assertEquals("Holiday", ((TextView) row(0).findViewById(R.id.tv_message_title)).getText().toString());
        click(0);
        // A notice opens the detail web page with its id as billNo.
        assertEquals("77", NoticeWebActivityTest.started(activity, NoticeDetailWebActivity.class).getStringExtra("billNo"));
    }
}
