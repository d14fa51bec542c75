/*
 * Feeds AlarmReceiver intents built by alarm and checks that it posts a review notification only
 * for the review alarm action and the tenant stored under SHARE_Tenant. The first test then
 * follows the notification's content intent into CourseDetailActivity and serves the course it
 * asks for, so the screen can show its name.
 */
package com.jalvidor.base.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.CourseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Rule
    public final TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Every alarm is for course 55 under plan 7; the tenant extra key is spelled "tentant", and
     * the tenant checks below depend on that key.
     */
    private void alarm(String action, String tenant) {
        new AlarmReceiver().onReceive(app, new Intent(action).putExtra("courseId", 55L).putExtra("plan_id", 7L)
                .putExtra("courseName", "Algebra").putExtra("tentant", tenant));
    }

    @Test
    public void theReviewAlarmOfThisTenantNotifiesAndOpensTheCourse() throws Exception {
        CacheManager.getInstance().putString("SHARE_Tenant", "ACME").commit();
        alarm("com.jalvidor.arlm.courseji", "ACME");
        // The notification id is the course id, 55.
        Notification shown = shadowOf(notifications).getNotification(55);
        assertEquals("Algebra" + app.getString(R.string.course_review_time_out), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.to_review), shown.extras.getString(Notification.EXTRA_TEXT));

        // Scripted before the screen opens, because the screen asks for this course when it
        // starts; the intent names no solution, which shows as 0 in the path.
        server.answer("plan/7/solution/0/course/55", 200, "{\"course_name\":\"Algebra\",\"course_id\":55}");
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class, open).setup().get();
        // take waits for the screen's request, so the name check below runs only after the course
        // was asked for.
        server.take("plan/7/solution/0/course/55");
        TextView name = (TextView) screen.findViewById(R.id.tv_course_name);
        TestServer.waitFor(() -> "Algebra".contentEquals(name.getText()));
    }

    @Test
    public void anotherTenantsOrAnotherAlarmStaysSilent() {
        // With no tenant stored yet, this alarm must stay silent too.
        alarm("com.jalvidor.arlm.courseji", "ACME");
        CacheManager.getInstance().putString("SHARE_Tenant", "ACME").commit();
        alarm("com.jalvidor.arlm.courseji", "OTHER");
        alarm("com.jalvidor.arlm.other", "ACME");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
