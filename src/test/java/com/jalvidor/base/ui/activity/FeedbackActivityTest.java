/*
 * Robolectric tests of the feedback form and its history screens, against a local test server. The
 * form sends the chosen type and the text as JSON. It refuses blank or overlong text on the
 * device, and after a success it resets, while after a failure it keeps the text. The history
 * screen pages by the id of the last entry shown. Tapping a row opens a detail screen with the
 * status and the reply. An empty answer shows the no-data style, and a failed one shows the retry
 * style.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Set by each test before the helpers below are used; both helpers read views from it.
     */
    private FeedbackActivity activity;

    private EditText details() {
        return (EditText) activity.findViewById(R.id.details_edittext);
    }

    /**
     * Picks the feedback type by clicking its radio button, fills in the text and submits. It
     * returns the UTF-8 body of the next request recorded for userfeedback/add.
     */
    private String send(int type, String text) throws Exception {
        activity.findViewById(type).performClick();
        details().setText(text);
        activity.findViewById(R.id.submit_btn).performClick();
        return server.take("userfeedback/add").getBody().readUtf8();
    }

    @Test
    public void feedbackOfEachTypeIsSentAndTheFormReset() throws Exception {
        server.answer("userfeedback/add", 200, "");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int[] types = {R.id.course_rb, R.id.company_rb, R.id.other_rb};
        for (int i = 0; i < types.length; i++) {
            // Types are sent as the strings "1", "2" and "3" in the order course, company, other.
            // For example, i = 1 gives {"type":"2","content":"slow #1"}.
            assertEquals("{\"type\":\"" + (i + 1) + "\",\"content\":\"slow #" + i + "\"}", send(types[i], "slow #" + i));
            // A success clears the text field once the answer arrives, so the test polls until it
            // is empty.
            TestServer.waitFor(() -> details().length() == 0);
            assertEquals(activity.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
            // After every send the form falls back to the course type, whichever type was used.
            assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.course_rb)).isChecked());
        }
        // Enter on a hardware keyboard sends once, not on both its key down and key up.
        details().setText("by key");
        details().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        details().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The key down and key up pair must produce exactly one request, and the queue is checked
        // as empty below.
        assertTrue(server.take("userfeedback/add").getBody().readUtf8().contains("by key"));
        // Leaves 300 ms for a second, unwanted request to arrive before asserting that the queue
        // is empty.
        Thread.sleep(300);
        assertNull(server.requests.poll());
    }

    @Test
    public void emptyOrTooLongTextIsRefusedAndAFailureKeepsTheText() throws Exception {
        server.answer("userfeedback/add", 500, "{}");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Whitespace-only text counts as empty and only shows the alert toast.
        details().setText("   ");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals(activity.getString(R.string.feedback_alert), ShadowToast.getTextOfLatestToast());
        // A string of 1003 'x' characters, built by replacing the NUL chars of a new char array.
        // The length alert is formatted with quantity 3 for this text.
        details().setText(new String(new char[1003]).replace('\0', 'x'));
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals(activity.getResources().getQuantityString(R.plurals.feedback_alert_length, 3, 3), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may reach the server.
        assertEquals(null, server.requests.poll());

        // The 500 answer makes this submit fail; the text must survive for a retry.
        send(R.id.company_rb, "noisy");
        TestServer.waitFor(() -> activity.getString(R.string.feedback_submit_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("noisy", details().getText().toString());
    }

    @Test
    public void historyListsTheFeedbackAndARowShowsItsReply() throws Exception {
        // Two entries. Entry 9 has state "1", a reply and a reply author; entry 8 has state "0"
        // and no reply.
        server.answer("userfeedback/listFeedBackByCreateBy", 200, "[{\"user_feedback_id\":9,\"user_feedback_content\":\"slow\","
                + "\"user_feedback_state\":\"1\",\"user_feedback_reply\":\"fixed\",\"user_feedback_reply_man\":\"Bo\"},"
                + "{\"user_feedback_id\":8,\"user_feedback_content\":\"dark\",\"user_feedback_state\":\"0\"}]");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.title_right_rl).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class, open).setup().get();
        // The first page of the history is asked for with last_item_id 1.
        assertEquals("/userfeedback/listFeedBackByCreateBy?last_item_id=1&page_count=20",
                server.take("userfeedback/listFeedBackByCreateBy").getPath());
        TestServer.waitFor(() -> history.feedbacks.size() == 2);

        // the list's header takes position 0
        ListView list = (ListView) history.findViewById(R.id.feedback_history_list);
        // Position 1 is the first data row, entry 9, because the header sits at 0.
        list.performItemClick(null, 1, 1);
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("slow", ((TextView) detail.findViewById(R.id.feedback_detail_item_content)).getText().toString());
        assertEquals(detail.getString(R.string.already_deal), ((TextView) detail.findViewById(R.id.feedback_detail_item_status)).getText().toString());
        // The reply author is followed by a full-width colon.
        assertEquals("Bo\uff1a", ((TextView) detail.findViewById(R.id.feedback_detail_reply_personnel)).getText().toString());
        assertEquals("fixed", ((TextView) detail.findViewById(R.id.feedback_detail_reply_content)).getText().toString());

        // the next page starts after the last one shown
        history.onLoadMore();
        // The next page uses the id of the last entry shown, 8.
        assertEquals("/userfeedback/listFeedBackByCreateBy?last_item_id=8&page_count=20",
                server.take("userfeedback/listFeedBackByCreateBy").getPath());
    }

    @Test
    public void emptyOrFailedHistorySaysSo() throws Exception {
        server.answer("userfeedback/listFeedBackByCreateBy", 200, "[]");
        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class).setup().get();
        TestServer.waitFor(() -> history.emptyContainer.getType() == EmptyStyle.EmptyStyle_NODATA);
        // Calls onLoadMore on the empty history before the answer for this path is switched to a
        // 500.
        history.onLoadMore();
        server.answer("userfeedback/listFeedBackByCreateBy", 500, "{}");
        FeedbackHistoryActivity failed = Robolectric.buildActivity(FeedbackHistoryActivity.class).setup().get();
        // A fresh history screen that gets the 500 shows the retry style instead of no-data.
        TestServer.waitFor(() -> failed.emptyContainer.getType() == EmptyStyle.EmptyStyle_RETRY);
    }
}
