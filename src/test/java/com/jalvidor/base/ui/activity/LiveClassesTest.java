package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.view.GsVodChatView;
import com.gensee.view.GsVodQaView;
import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.jalvidor.base.testing.LiveTrainingSupport.next;
import static com.jalvidor.base.testing.LiveTrainingSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live classes: detail, play (the stand-in SDK fails every join), history and recordings. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassesTest {

    @Rule
    public final TestServer server = new TestServer();

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private static final String DETAIL = "{\"id\":5,\"name\":\"Rust\",\"img\":\"http://img/c.png\",\"header_url\":\"http://img/h.png\",\"type\":\"open\",\"status\":\"on_live\",\"lecturer\":\"Li\","
            + "\"labels\":[{\"name\":\"tech\"}],\"lives\":[{\"id\":51,\"name\":\"Part 1\",\"status\":\"over\",\"hasRecord\":true}]}";
    private static final String ROOM = "{\"gensee_host\":\"gs.example\",\"uid\":3,"
            + "\"room_infos\":[{\"room_number\":\"r1\",\"student_client_token\":\"t1\",\"k\":\"k1\"}]}";

    /** Opens the screen that `from` started last, from the intent it built. */
    private static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LiveDetailActivity openDetail(int code, String answer) {
        server.answer("live/5", code, answer);
        LiveDetailActivity.start(caller, "Weekly", 5, false);
        LiveDetailActivity detail = openStarted(caller, LiveDetailActivity.class);
        assertEquals("/live/5", next(server, "live/5").getPath());
        return detail;
    }

    /** Lets the clock run so that the screen lays out. */
    private static void frames() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LivePlayActivity openPlayer() {
        server.answer("live/5/url", 200, ROOM);
        LivePlayActivity.start(caller, "Open", 5);
        LivePlayActivity play = openStarted(caller, LivePlayActivity.class);
        assertEquals("/live/5/url", next(server, "live/5/url").getPath());
        waitForToast(play.getString(R.string.live_join_connect_fail));
        return play;
    }

    @Test
    public void detailShowsTheLiveAndPlayTriesToJoinItsRoom() {
        LiveDetailActivity detail = openDetail(200, DETAIL);
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        assertEquals(detail.getString(R.string.live_title_open), text(detail, R.id.title));
        assertEquals(detail.getString(R.string.live_on), text(detail, R.id.btn_play));
        detail.findViewById(R.id.btn_play).performClick();

        server.answer("live/5/url", 200, ROOM);
        LivePlayActivity play = openStarted(detail, LivePlayActivity.class);
        assertEquals("/live/5/url", next(server, "live/5/url").getPath());
        waitForToast(play.getString(R.string.live_join_connect_fail));
        assertEquals(detail.getString(R.string.live_title_open), text(play, R.id.tv_live_type));
        assertEquals(play.getString(R.string.be_going), text(play, R.id.tv_live_state));
    }

    @Test
    public void aLiveNotStartedOnlySaysSo() {
        LiveDetailActivity detail = openDetail(200, DETAIL.replace("on_live", "not_start"));
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.btn_play).performClick();
        waitForToast(detail.getString(R.string.live_no_start));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void failedDetailOffersRetryAndAnEndedLiveCloses() {
        LiveDetailActivity failed = openDetail(500, "{}");
        EmptyEmbeddedContainer retry = (EmptyEmbeddedContainer) failed.findViewById(R.id.empty_container);
        TestServer.waitFor(() -> retry.getType() == EmptyStyle.EmptyStyle_RETRY);

        server.answer("live/5", 400, "{\"message\":\"ended\"}");
        retry.getChildAt(retry.getChildCount() - 1).performClick();
        next(server, "live/5");
        TestServer.waitFor(failed::isFinishing);
    }

    @Test
    public void raiseHandCountsDownThenLowersAndLeaving() {
        LivePlayActivity play = openPlayer();
        TextView hand = (TextView) play.findViewById(R.id.btn_hand_up);
        hand.performClick();
        TestServer.waitFor(() -> play.getString(R.string.live_hand_up_countdown, 99).equals(hand.getText().toString()));
        hand.performClick();
        assertEquals(play.getString(R.string.live_hand_up), hand.getText().toString());

        play.findViewById(R.id.left_btn).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void chatBeforeJoiningIsRefused() {
        LivePlayActivity play = openPlayer();
        play.findViewById(R.id.btn_chat).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) play.findViewById(R.id.et_input)).setText("hello");
        play.findViewById(R.id.btn_send).performClick();
        waitForToast(play.getString(R.string.live_not_start_tip));
    }

    @Test
    public void playerWithoutRoomInfoCloses() {
        server.answer("live/5/url", 500, "{}");
        LivePlayActivity.start(caller, "Open", 5);
        LivePlayActivity play = openStarted(caller, LivePlayActivity.class);
        next(server, "live/5/url");
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(play.isFinishing());
    }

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
        assertEquals("/live/history?index=1&size=20", next(server, "live/history").getPath());
        ListView list = (ListView) history.findViewById(R.id.lv_live_history);
        TestServer.waitFor(() -> list.getAdapter().getCount() >= 20);

        server.answer("live/history", 200, lives(21, 3));
        frames();
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        assertEquals("/live/history?index=2&size=20", next(server, "live/history").getPath());
        TestServer.waitFor(() -> history.historyAdapter.getCount() == 23);
        frames();

        int child = list.getChildCount() / 2;
        long id = list.getFirstVisiblePosition() + child - list.getHeaderViewsCount() + 1;
        View row = list.getChildAt(child);
        assertEquals("Live " + id, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(id, intent.getLongExtra("id", 0));
        assertTrue(intent.getBooleanExtra("isHistory", false));

        server.answer("live/" + id, 200, DETAIL);
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        next(server, "live/" + id);
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.btn_play).performClick();
        Intent vod = shadowOf(detail).getNextStartedActivity();
        assertEquals(VodPlayActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals(id, vod.getLongExtra("id", 0));
    }

    @Test
    public void recordedSessionTabsRunUntilTheStandInRefusesIt() {
        server.answer("live/5/url", 200, ROOM);
        VodPlayActivity.start(caller, "Part 1", 5);
        VodPlayActivity vod = openStarted(caller, VodPlayActivity.class);
        assertEquals("/live/5/url", next(server, "live/5/url").getPath());
        waitForToast(vod.getString(R.string.play_error, -1));
        assertEquals("Part 1", text(vod, R.id.tv_live_type));
        assertEquals(vod.getString(R.string.over), text(vod, R.id.tv_live_state));

        vod.findViewById(R.id.btn_chat).performClick();
        shadowOf(getMainLooper()).idle();
        GsVodChatView chat = (GsVodChatView) ((ViewGroup) vod.findViewById(R.id.frame_live_content)).getChildAt(2);
        chat.onRefresh();
        vod.findViewById(R.id.btn_qa).performClick();
        shadowOf(getMainLooper()).idle();
        GsVodQaView qa = (GsVodQaView) ((ViewGroup) vod.findViewById(R.id.frame_live_content)).getChildAt(3);
        qa.onRefresh();
        shadowOf(getMainLooper()).idle();
        assertFalse(vod.findViewById(R.id.btn_qa).isEnabled());
        assertEquals(View.GONE, chat.getVisibility());
    }

    @Test
    public void aCatalogRecordingPlaysWithItsLiveId() {
        LiveDetailActivity detail = openDetail(200, DETAIL);
        TestServer.waitFor(() -> "Rust".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.tv_catalog).performClick();
        frames();
        ListView catalog = (ListView) detail.findViewById(R.id.lv_catalog);
        assertEquals(View.VISIBLE, catalog.getVisibility());
        catalog.getChildAt(0).performClick();

        server.answer("live/5/url", 200, ROOM);
        VodPlayActivity vod = openStarted(detail, VodPlayActivity.class);
        assertEquals("/live/5/url?record_id=51", next(server, "live/5/url").getPath());
        waitForToast(vod.getString(R.string.play_error, -1));
    }
}
