/*
 * Robolectric tests for the screens reached from the home page: the recommendation list, the daily
 * tasks, the code scan and the study track. Each test registers canned answers on the TestServer
 * rule with answer(path, status, body), builds the activity, and reads back the requests it made
 * with take. Lists fill asynchronously, so the tests poll with waitFor before reading rows. They
 * then check the Intent the screen started, or the URL and toast it produced.
 */
package com.jalvidor.base.ui.home;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.PageAction;
import com.jalvidor.base.testing.T5Support.Events;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.CaptureActivity;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.DailyTaskActivity;
import com.jalvidor.base.ui.activity.RecommendAllActivity;
import com.jalvidor.base.ui.activity.StudyTraceActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvidor.base.testing.T5Support.row;
import static com.jalvidor.base.testing.T5Support.rows;
import static com.jalvidor.base.testing.T5Support.started;
import static com.jalvidor.base.testing.T5Support.take;
import static com.jalvidor.base.testing.T5Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the home page opens: recommendations, daily tasks, the scan and the study track. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh TestServer with its own
     * answers.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void recommendationsAreListedAndOpenACourse() throws Exception {
        // Row order follows the JSON: row 0 is the course with id 21 and row 1 is the exam with id
        // 7, both under plan 11, and the assertions below rely on that order.
        server.answer("optional-course/recommendation", 200, "{\"optionalCourses\":[{\"id\":21,\"name\":\"Excel\",\"type\":\"course\","
                + "\"plan\":{\"id\":11}},{\"id\":7,\"name\":\"Safety exam\",\"type\":\"exam\",\"plan\":{\"id\":11}}]}");
        RecommendAllActivity activity = Robolectric.buildActivity(RecommendAllActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_recommend);
        // Reads the recommendation request the activity sent during setup, before checking the
        // rows it produces.
        take(server, "optional-course/recommendation");
        // The reply is bound off the test thread, so the list is polled until both entries are in
        // the adapter.
        TestServer.waitFor(() -> rows(list) == 2);
        assertEquals("Safety exam", text(row(list, 1), R.id.course_name));
        // Clicking the course row must start CourseDetailActivity with course_id 21, read as a
        // long.
        row(list, 0).performClick();
        Intent course = started(activity);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(21L, course.getLongExtra("course_id", 0));
    }

    @Test
    public void aDoneDailyTaskHandsOutItsRewardAndTheListReloads() throws Exception {
        // One finished task (status 1) worth 5 gold and 2 experience; takeWelfare answers with an
        // empty body.
        server.answer("everydayTask/listTasks", 200, "[{\"id\":\"sign in\",\"name\":\"Sign in\",\"status\":1,\"gold\":5,\"exp\":2}]")
                .answer("everydayTask/takeWelfare", 200, "");
        DailyTaskActivity activity = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        take(server, "everydayTask/listTasks");
        ListView list = (ListView) activity.findViewById(R.id.lv_daily_task);
        TestServer.waitFor(() -> rows(list) == 1);
        android.view.View row = row(list, 0);
        // daily_task_reward takes gold first and experience second, so 5 and 2 are passed in that
        // order.
        assertEquals(activity.getString(R.string.daily_task_reward, 5, 2), text(row, R.id.tv_daily_reward));
        row.findViewById(R.id.tv_daily_action).performClick();
        // The task id "sign in" is sent form-encoded in the query, so its space arrives as "+".
        assertTrue(take(server, "everydayTask/takeWelfare").getPath().endsWith("param=sign+in"));
        // The toast shows only after the takeWelfare reply comes back, so the test waits for it.
        TestServer.waitFor(() -> activity.getString(R.string.daily_task_taken).equals(ShadowToast.getTextOfLatestToast()));
        // A second listTasks request after the reward shows that the list reloads.
        take(server, "everydayTask/listTasks");
    }

    @Test
    public void aScannedPlanCodeReachesActionManagerAndOpensTheTraining() throws Exception {
        // Set up before the scan so the ACT_SCAN_RESULT event raised by the confirm button can be
        // awaited below.
        Events events = new Events();
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_capture_code)).setText("{\"plan_id\":12}");
        // Confirming the typed code finishes the capture screen and raises ACT_SCAN_RESULT, whose
        // ApiResponse carries a PageAction as data.
        activity.findViewById(R.id.btn_capture_ok).performClick();
        assertTrue(activity.isFinishing());
        PageAction action = (PageAction) ((ApiResponse) events.await("ACT_SCAN_RESULT")).data;
        // Running the action from the activity opens the training detail, with plan_id 12 from the
        // code passed as the string "12".
        action.action(activity);
        Intent training = started(activity);
        assertEquals(TrainingCourseDetailActivity.class.getName(), training.getComponent().getClassName());
        assertEquals("12", training.getStringExtra("id"));
    }

    @Test
    public void theStudyTrackLoadsItsPage() {
        StudyTraceActivity activity = Robolectric.buildActivity(StudyTraceActivity.class).setup().get();
        // The WebView shadow records the last URL loaded, so the local asset page is checked
        // without rendering it.
        String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the part up to baseUrl= is fixed; passing url as the message shows the full value
        // if the check fails.
        assertTrue(url, url.startsWith("file:///android_asset/html/module/train/rank/index.html?baseUrl="));
        assertEquals(activity.getString(R.string.text_study_track), text(activity, R.id.title));
    }
}
