/*
 * Drives JPushMessageReceiver with custom-message and notification-opened intents and checks the
 * notifications, the badge count, the screens started and the read marks that follow. receive
 * waits for the protocol thread and then idles the main looper, so every check after it sees the
 * finished work. A received message is notified only while the app is in the background and a user
 * is logged in. An opened message starts the screen of its type and is marked read with a PUT. If
 * no running task shows the app is up, the message is held behind GuideAdActivity instead.
 */
package com.jalvidor.base.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalvidor.base.api.BadgeManager;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.DailyTaskActivity;
import com.jalvidor.base.ui.activity.DebugToolActivity;
import com.jalvidor.base.ui.activity.GuideAdActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LiveDetailActivity;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.base.ui.activity.MessageNoticeActivity;
import com.jalvidor.base.ui.activity.MyDownloadActivity;
import com.jalvidor.base.ui.activity.NoticeDetailWebActivity;
import com.jalvidor.base.ui.activity.RecommendAllActivity;
import com.jalvidor.base.ui.activity.StudyPlanActivity;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.activity.TaskDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.lib.thread.ThreadPool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static com.jalvidor.base.testing.DownloadSupport.logIn;
import static com.jalvidor.base.testing.DownloadSupport.newDownloadManager;
import static com.jalvidor.base.testing.DownloadSupport.runtime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushMessageReceiverTest {

    @Rule
    public final TestServer server = new TestServer();

    private Application app;
    private NotificationManager notifications;

    /**
     * A fresh download manager and a logged-in session for every test, since receiving and opening
     * both depend on the session.
     */
    @Before
    public void setUp() throws Exception {
        newDownloadManager();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        logIn();
    }

    /**
     * Builds the JSON extra the receiver reads: type picks the screen, id is handed to it, and
     * message_id is the number marked read; extra("plan", "7", 1001) gives
     * {"type":"plan","id":"7","message_id":1001}.
     */
    private static String extra(String type, String id, int messageId) {
        return "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"message_id\":" + messageId + "}";
    }

    private void receive(Intent intent) throws InterruptedException {
        new JPushMessageReceiver().onReceive(app, intent);
        // The protocol thread decides; the notification is built on the main thread.
        CountDownLatch done = new CountDownLatch(1);
        // The marker is posted after whatever the receiver queued on the protocol handler, so once
        // it counts down that earlier work has run.
        ThreadPool.getProtocolHandler().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Runs the main-thread part the protocol thread queued, such as posting the notification.
        shadowOf(getMainLooper()).idle();
    }

    private void received(int messageId, String text, String extras) throws InterruptedException {
        receive(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, text)
                .putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(messageId)).putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    private void opened(String extras) throws InterruptedException {
        receive(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    /**
     * The read mark is a PUT to message/<id> whose JSON body sets is_read to true.
     */
    private void assertMarkedRead(int messageId) throws InterruptedException {
        RecordedRequest read = server.take("message/" + messageId);
        assertEquals("PUT", read.getMethod());
        assertTrue(read.getBody().readUtf8().contains("\"is_read\":true"));
    }

    @Test
    public void aMessageReceivedInTheBackgroundIsNotifiedAndRaisesTheBadge() throws Exception {
        // With a started activity the app is in the foreground, so message 1001 is not notified.
        ActivityController<MyDownloadActivity> screen = Robolectric.buildActivity(MyDownloadActivity.class).setup();
        received(1001, "Seen in the app", extra("plan", "7", 1001));
        assertEquals(0, shadowOf(notifications).size());

        // Stopping the screen puts the app in the background; from here on messages are notified.
        screen.pause().stop();
        received(1002, "New task", extra("plan", "7", 1002));
        received(1003, "Another task", extra("plan", "8", 1003));
        // A notification's id is its message id.
        Notification shown = shadowOf(notifications).getNotification(1002);
        assertEquals("New task", shown.extras.getString(Notification.EXTRA_TEXT));
        // number counts the notified messages, 1002 and 1003, and the badge manager holds the same
        // 2; the foreground message 1001 counts for neither.
        assertEquals(2, shadowOf(notifications).getNotification(1003).number);
        assertEquals(2, ((BadgeManager) runtime().getManager(8)).getCount());

        // A tap rebroadcasts to this receiver as a notification-opened action with the same
        // extras, which is the path the next two tests take.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(shadowOf(shown.contentIntent).isBroadcast());
        assertEquals(JPushMessageReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals(JPushInterface.ACTION_NOTIFICATION_OPENED, tap.getAction());
        assertEquals(extra("plan", "7", 1002), tap.getStringExtra(JPushInterface.EXTRA_EXTRA));

        // Session 0 means logged out, and nothing is posted then.
        runtime().setSession(0);
        received(1004, "Logged out", extra("plan", "7", 1004));
        assertNull(shadowOf(notifications).getNotification(1004));

        // A message without extras, in debug mode, is passed on without a crash.
        CacheManager.getInstance().putBoolean(DebugToolActivity.KEY_DEBUG_MODE, true).commit();
        receive(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
        // Still the 2 from before: the empty intent posts nothing.
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void anOpenedMessageOpensTheScreenOfItsTypeAndIsMarkedRead() throws Exception {
        // A task whose base is HomeActivity makes the app look already running, so opened messages
        // go straight to their screens rather than through GuideAdActivity.
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.baseActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
        // Each row holds type, id, the expected screen, the extra key to check (null for none) and
        // its expected value, whose type differs by route: a string id, an int show_type, a long
        // live id or a survey URL built from the id.
        Object[][] routes = {
                {"plan", "11", TaskDetailActivity.class, "id", "11"},
                {"training_class", "12", TrainingCourseDetailActivity.class, "id", "12"},
                {"arrange_change", "13", StudyPlanActivity.class, null, null},
                {"option_course", "14", RecommendAllActivity.class, null, null},
                {"option_training_class", "15", TrainingCourseDetailActivity.class, "id", "15"},
                {"announcement", "16", NoticeDetailWebActivity.class, "billNo", "16"},
                {"announcement_change", "17", MessageNoticeActivity.class, "show_type", 1},
                {"survey", "18", Survey2WebActivity.class, "url", Survey2WebActivity.getUrl("18")},
                {"live", "19", LiveDetailActivity.class, "id", 19L},
                {"rewardAssign", "20", DailyTaskActivity.class, null, null},
        };
        for (int i = 0; i < routes.length; i++) {
            Object[] route = routes[i];
            // Message ids start at 500 and rise by one per row, so each read mark is taken from
            // its own path.
            opened(extra((String) route[0], (String) route[1], 500 + i));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals((String) route[0], ((Class<?>) route[2]).getName(), next.getComponent().getClassName());
            // The started screen must also be declared in the manifest, not just named.
            assertNotNull(app.getPackageManager().resolveActivity(next, 0));
            if (route[3] != null) {
                assertEquals(route[4], next.getExtras().get((String) route[3]));
            }
            assertMarkedRead(500 + i);
        }
    }

    @Test
    public void anOpenedMessageWaitsBehindGuideAdActivityUntilTheAppIsUp() throws Exception {
        // No running task is set, so the message is held behind the guide screen.
        opened(extra("plan", "21", 601));
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideAdActivity.class.getName(), guide.getComponent().getClassName());
        // NEW_TASK is set, as Android requires for an activity started from a context that is not
        // an activity.
        assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only the guide starts; the target waits.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Setting up the guide starts the held target, then HomeActivity, and finishes itself.
        GuideAdActivity screen = Robolectric.buildActivity(GuideAdActivity.class, guide).setup().get();
        Intent target = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("21", target.getStringExtra("id"));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertMarkedRead(601);

        // Logged out, the message is dropped and the guide hands on to login.
        runtime().setSession(0);
        opened(extra("plan", "22", 602));
        // Logged out, the guide starts login instead of the held target.
        screen = Robolectric.buildActivity(GuideAdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        logIn();
        // A later guide start, once logged in, starts one screen and nothing after it, so the
        // dropped message 602 is not replayed.
        screen = Robolectric.buildActivity(GuideAdActivity.class).setup().get();
        shadowOf(screen).getNextStartedActivity();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
