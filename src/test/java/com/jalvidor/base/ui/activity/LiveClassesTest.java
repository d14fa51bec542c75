/*
 * Robolectric tests that walk the live-class screens the way a user would. Replies come from a
 * TestServer rule that returns canned JSON per request path, and next(server, path) confirms that
 * each expected request was sent. Each new screen is rebuilt from the intent the previous screen
 * recorded. The main looper is idled, or moved on by fixed durations, so that posted UI work,
 * countdowns and playback positions settle before the assertions. The tests cover detail loading
 * and retry, joining a room, raising a hand and chatting, paging the history, and a recording that
 * replays the chat and questions sent earlier to the same room.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.view.GsVodChatView;
import com.gensee.view.GsVodQaView;
import com.gensee.wrap.VodPlayerWrapper;
import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.jalvidor.base.testing.LiveTrainingSupport.next;
import static com.jalvidor.base.testing.LiveTrainingSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live classes: detail, play (the stand-in SDK joins), history and recordings with their history. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassesTest {

    /**
     * Each test queues a reply for a path with answer before the action that sends the request,
     * then reads the request back with next or take.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * A bare activity that serves only as the starting context: the static start helpers record
     * their intents on it, and openStarted reads them back from its shadow.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Live 5 is open and on air, with one past part whose id is 51 and whose hasRecord is true;
     * tests derive variants with replace, for example on_live to not_start.
     */
    private static final String DETAIL = "{\"id\":5,\"name\":\"Rust\",\"img\":\"http://img/c.png\",\"header_url\":\"http://img/h.png\",\"type\":\"open\",\"status\":\"on_live\",\"lecturer\":\"Li\","
            + "\"labels\":[{\"name\":\"tech\"}],\"lives\":[{\"id\":51,\"name\":\"Part 1\",\"status\":\"over\",\"hasRecord\":true}]}";
    /**
     * openPlayer swaps the room number r1 with replace, so a live and a later recording can be
     * pointed at the same room, as the recording test does with r7.
     */
    private static final String ROOM = "{\"gensee_host\":\"gs.example\",\"uid\":3,"
            + "\"room_infos\":[{\"room_number\":\"r1\",\"student_client_token\":\"t1\",\"k\":\"k1\"}]}";

    /** Opens the screen that `from` started last, from the intent it built. */
    private static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        return startedController(from, type).get();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each start can be opened once; with
     * no recorded start the intent is null and getComponent throws. setup runs create, start and
     * resume, and returning the controller lets callers drive pause, stop and destroy later.
     */
    private static <T extends Activity> ActivityController<T> startedController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Queues the reply first because building the detail screen sends the request; the screen is
     * started for live 5 with the last argument false.
     */
    private LiveDetailActivity openDetail(int code, String answer) {
        server.answer("live/5", code, answer);
        LiveDetailActivity.start(caller, "Weekly", 5, false);
        LiveDetailActivity detail = openStarted(caller, LiveDetailActivity.class);
        assertEquals("/live/5", next(server, "live/5").getPath());
        return detail;
    }

    /** Lets the clock run so that the screen lays out. */
    private static void frames() {
        // Runs the tasks that come due within 100 ms on the paused main looper's clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass of it; buttons pass because Button extends
        // TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the player of live 5 in the given room; it joins. */
    private ActivityController<LivePlayActivity> openPlayer(String room) {
        // The join request goes out while setup runs inside startedController, so the reply has to
        // be queued before that call.
        server.answer("live/5/url", 200, ROOM.replace("r1", room));
        LivePlayActivity.start(caller, "Open", 5);
        ActivityController<LivePlayActivity> play = startedController(caller, LivePlayActivity.class);
        assertEquals("/live/5/url", next(server, "live/5/url").getPath());
        // Waiting for the join toast means the returned player is already in its room.
        waitForToast(play.get().getString(R.string.live_join_ok));
        return play;
    }

    /** Sends each text from the input bar of the tab, waiting until it shows in the tab's list. */
    private static void send(LivePlayActivity play, int tab, String... texts) {
        play.findViewById(tab).performClick();
        // Idling commits the fragment switch, so the tab's list is visible before it is looked up.
        shadowOf(getMainLooper()).idle();
        // Takes the first visible fragment whose view holds lv_messages; if none is visible, get
        // throws NoSuchElementException.
        ListView list = (ListView) play.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.lv_messages) != null)
                .findFirst().get().getView().findViewById(R.id.lv_messages);
        for (String text : texts) {
            // Texts are sent one at a time: each waits for exactly one new row, then checks that
            // row at the old end of the list against the live_message_me format.
            int before = list.getAdapter().getCount();
            ((EditText) play.findViewById(R.id.et_input)).setText(text);
            play.findViewById(R.id.btn_send).performClick();
            TestServer.waitFor(() -> list.getAdapter().getCount() == before + 1);
            assertEquals(play.getString(R.string.live_message_me, text), list.getAdapter().getItem(before));
        }
    }

    @Test
    public void detailShowsTheLiveAndPlayJoinsItsRoom() {
        LiveDetailActivity detail = openDetail(200, DETAIL);
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        // Type open gives the live_title_open title, and status on_live gives the play button the
        // live_on label.
        assertEquals(detail.getString(R.string.live_title_open), text(detail, R.id.title));
        assertEquals(detail.getString(R.string.live_on), text(detail, R.id.btn_play));
        detail.findViewById(R.id.btn_play).performClick();

        // Queued after the click but before the player is built, because the player's setup sends
        // the url request.
        server.answer("live/5/url", 200, ROOM);
        LivePlayActivity play = openStarted(detail, LivePlayActivity.class);
        assertEquals("/live/5/url", next(server, "live/5/url").getPath());
        waitForToast(play.getString(R.string.live_join_ok));
        assertEquals(detail.getString(R.string.live_title_open), text(play, R.id.tv_live_type));
        assertEquals(play.getString(R.string.be_going), text(play, R.id.tv_live_state));

        // the document takes the area alone, and leaves it when the tabs come back
        play.findViewById(R.id.btn_switch_doc).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(play.introFragment.isHidden());
        play.findViewById(R.id.btn_exit_full_screen).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(play.docFragment.isHidden());
        assertFalse(play.introFragment.isHidden());

        // Two invites arrive in a row; the dialog shown last carries the invite tip followed by
        // the video string.
        play.onInvite(1, true);
        play.onInvite(2, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(play.getString(R.string.live_invite_tip) + play.getString(R.string.video),
                ((ConfirmDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString());
    }

    @Test
    public void aLiveNotStartedOnlySaysSo() {
        LiveDetailActivity detail = openDetail(200, DETAIL.replace("on_live", "not_start"));
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.btn_play).performClick();
        waitForToast(detail.getString(R.string.live_no_start));
        // Nothing was started, so the player never opened for a live that has not begun.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void failedDetailOffersRetryAndAnEndedLiveCloses() {
        LiveDetailActivity failed = openDetail(500, "{}");
        EmptyEmbeddedContainer retry = (EmptyEmbeddedContainer) failed.findViewById(R.id.empty_container);
        // A 500 reply leaves the empty container in its retry style.
        TestServer.waitFor(() -> retry.getType() == EmptyStyle.EmptyStyle_RETRY);

        // The retry is answered with 400 and a message, and the screen is expected to finish on
        // that reply.
        server.answer("live/5", 400, "{\"message\":\"ended\"}");
        // The retry control is the container's last child.
        retry.getChildAt(retry.getChildCount() - 1).performClick();
        next(server, "live/5");
        TestServer.waitFor(failed::isFinishing);
    }

    @Test
    public void playALiveRaiseHandChatAndLeave() {
        ActivityController<LivePlayActivity> controller = openPlayer("r1");
        LivePlayActivity play = controller.get();
        TextView hand = (TextView) play.findViewById(R.id.btn_hand_up);
        // The first tap starts the countdown; the label must reach the countdown text formatted
        // with 99.
        hand.performClick();
        TestServer.waitFor(() -> play.getString(R.string.live_hand_up_countdown, 99).equals(hand.getText().toString()));
        // A second tap during the countdown restores the hand_up label at once, with no wait.
        hand.performClick();
        assertEquals(play.getString(R.string.live_hand_up), hand.getText().toString());
        send(play, R.id.btn_chat, "hello");

        play.findViewById(R.id.left_btn).performClick();
        assertTrue(play.isFinishing());
        // The leave toast is checked only after the full destroy sequence has run.
        controller.pause().stop().destroy();
        assertEquals(play.getString(R.string.live_leave_normal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerWithoutRoomInfoCloses() {
        // A 500 reply to the url request leaves the player with no room info.
        server.answer("live/5/url", 500, "{}");
        LivePlayActivity.start(caller, "Open", 5);
        LivePlayActivity play = openStarted(caller, LivePlayActivity.class);
        next(server, "live/5/url");
        // The reply closes the page a second later, on the looper's clock.
        TestServer.waitFor(() -> {
            // Each poll moves the clock 100 ms, so the delayed finish comes due within the waitFor
            // polling.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return play.isFinishing();
        });
    }

    /**
     * Builds a JSON array of count items with ids from through from+count-1, each named "Live i";
     * for example lives(21, 3) gives ids 21, 22 and 23, and count 0 gives [].
     */
    private static String lives(int from, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            json.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"Live ").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    @Test
    public void historyPagesAndARowOpensTheRecording() {
        server.answer("live/history", 200, lives(1, 20));
        LiveHistoryActivity.start(caller);
        LiveHistoryActivity history = openStarted(caller, LiveHistoryActivity.class);
        // The first page is requested with index 1 and size 20.
        assertEquals("/live/history?index=1&size=20", next(server, "live/history").getPath());
        ListView list = (ListView) history.findViewById(R.id.lv_live_history);
        TestServer.waitFor(() -> list.getAdapter().getCount() >= 20);

        // The second page is queued before scrolling, because reaching the end of the list sends
        // the request.
        server.answer("live/history", 200, lives(21, 3));
        // Lets layout run so the list has a height to scroll by.
        frames();
        // Scrolls half a screen at a time, at most 50 times, until the last row is visible.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        assertEquals("/live/history?index=2&size=20", next(server, "live/history").getPath());
        // 23 rows means the second page of 3 was appended to the first 20.
        TestServer.waitFor(() -> history.historyAdapter.getCount() == 23);
        frames();

        // The middle child is used as the row to tap.
        int child = list.getChildCount() / 2;
        // Ids start at 1 while positions start at 0, so id is position plus one after removing
        // headers; with first visible 10, child 3 and no headers, the position is 13 and the id is
        // 14.
        long id = list.getFirstVisiblePosition() + child - list.getHeaderViewsCount() + 1;
        View row = list.getChildAt(child);
        assertEquals("Live " + id, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(id, intent.getLongExtra("id", 0));
        assertTrue(intent.getBooleanExtra("isHistory", false));

        server.answer("live/" + id, 200, DETAIL);
        // Built straight from this intent, because getNextStartedActivity already consumed it.
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        next(server, "live/" + id);
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.btn_play).performClick();
        Intent vod = shadowOf(detail).getNextStartedActivity();
        // Opened from the history, play starts the recording player with the same id.
        assertEquals(VodPlayActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals(id, vod.getLongExtra("id", 0));

        server.answer("live/history", 500, "{}");
        history.onRefresh();
        next(server, "live/history");
        EmptyEmbeddedContainer empty = (EmptyEmbeddedContainer) history.findViewById(R.id.empty_container);
        // A failed refresh shows the no-data style while the 23 loaded rows stay in the adapter.
        TestServer.waitFor(() -> empty.getType() == EmptyStyle.EmptyStyle_NODATA);
        assertEquals(23, history.historyAdapter.getCount());
    }

    @Test
    public void aRecordingPlaysAndPagesTheChatAndQuestionsOfItsLive() {
        ActivityController<LivePlayActivity> live = openPlayer("r7");
        // One more message than a page, "m0" upward, so the recording's chat spans two pages.
        String[] chat = new String[VodPlayerWrapper.PAGE_SIZE + 1];
        for (int i = 0; i < chat.length; i++) {
            chat[i] = "m" + i;
        }
        send(live.get(), R.id.btn_chat, chat);
        send(live.get(), R.id.btn_qa, "why?");
        // Destroying the live player leaves the room before the recording opens it.
        live.pause().stop().destroy();

        // Same room r7 as the live, so the recording finds the chat and question sent above.
        server.answer("live/5/url", 200, ROOM.replace("r1", "r7"));
        VodPlayActivity.start(caller, "Part 1", 5);
        VodPlayActivity vod = openStarted(caller, VodPlayActivity.class);
        assertEquals("/live/5/url", next(server, "live/5/url").getPath());
        TestServer.waitFor(() -> vod.getString(R.string.live_video_playing).equals(text(vod, R.id.tv_video_state)));
        assertEquals("Part 1", text(vod, R.id.tv_live_type));
        assertEquals(vod.getString(R.string.over), text(vod, R.id.tv_live_state));
        // Three seconds on the clock show 00:03; only the first five characters are compared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", text(vod, R.id.tv_position).substring(0, 5));
        // Tapping play while playing pauses, and the button then offers vod_play.
        vod.findViewById(R.id.btn_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(vod.getString(R.string.vod_play), text(vod, R.id.btn_play));
        // Three seconds pass while paused; the seek then puts the position at 60000 ms, shown as
        // 01:00.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((VodPlayerWrapper) vod.getPlayer()).seekTo(60000);
        shadowOf(getMainLooper()).idle();
        assertEquals("01:00", text(vod, R.id.tv_position).substring(0, 5));
        // Resuming and letting two seconds pass moves 01:00 to 01:02.
        vod.findViewById(R.id.btn_play).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("01:02", text(vod, R.id.tv_position).substring(0, 5));

        vod.findViewById(R.id.btn_chat).performClick();
        shadowOf(getMainLooper()).idle();
        // The chat view is child 2 of the content frame.
        GsVodChatView chatView = (GsVodChatView) ((ViewGroup) vod.findViewById(R.id.frame_live_content)).getChildAt(2);
        // Only the first page loads at first; onLoadMore brings in the remaining message, and
        // onRefresh goes back to the first page starting at m0.
        TestServer.waitFor(() -> chatView.getAdapter().getCount() == VodPlayerWrapper.PAGE_SIZE);
        chatView.onLoadMore();
        TestServer.waitFor(() -> chatView.getAdapter().getCount() == chat.length);
        assertEquals("m20", ((ChatMsg) chatView.getAdapter().getItem(20)).getRichText());
        chatView.onRefresh();
        TestServer.waitFor(() -> chatView.getAdapter().getCount() == VodPlayerWrapper.PAGE_SIZE);
        assertEquals("m0", ((ChatMsg) chatView.getAdapter().getItem(0)).getRichText());

        vod.findViewById(R.id.btn_qa).performClick();
        shadowOf(getMainLooper()).idle();
        // The question view is child 3; showing it hides the chat view.
        GsVodQaView qa = (GsVodQaView) ((ViewGroup) vod.findViewById(R.id.frame_live_content)).getChildAt(3);
        TestServer.waitFor(() -> qa.getAdapter().getCount() == 1);
        assertEquals("why?", ((QAMsg) qa.getAdapter().getItem(0)).getQuestion());
        assertEquals(View.GONE, chatView.getVisibility());
    }

    @Test
    public void aCatalogRecordingPlaysWithItsLiveId() {
        LiveDetailActivity detail = openDetail(200, DETAIL);
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.tv_catalog).performClick();
        frames();
        ListView catalog = (ListView) detail.findViewById(R.id.lv_catalog);
        assertEquals(View.VISIBLE, catalog.getVisibility());
        // The first catalog row is the past part with id 51.
        catalog.getChildAt(0).performClick();

        server.answer("live/5/url", 200, ROOM);
        VodPlayActivity vod = openStarted(detail, VodPlayActivity.class);
        // A catalog recording asks for the live's url with record_id set to the part's id.
        assertEquals("/live/5/url?record_id=51", next(server, "live/5/url").getPath());
        TestServer.waitFor(() -> vod.getString(R.string.live_video_playing).equals(text(vod, R.id.tv_video_state)));

        // the document takes the area alone, and leaves it when the tabs come back
        vod.findViewById(R.id.btn_switch_doc).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(vod.introFragment.isHidden());
        vod.findViewById(R.id.btn_exit_full_screen).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(vod.docFragment.isHidden());
        assertFalse(vod.introFragment.isHidden());
    }
}
