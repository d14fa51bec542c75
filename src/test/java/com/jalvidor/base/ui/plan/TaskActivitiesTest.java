/*
 * Robolectric tests for the task screens: a task's detail with its header and items, the user's
 * task list, and the new-staff list. Requests go to the TestServer rule, and answer replies are
 * counted with an AnswerCallback registered through observe. Overlapping refreshes are checked by
 * waiting for both replies and then counting rows, so a second load must replace the rows rather
 * than add to them. Expired entries either send their invalid/confirm PUT or show a confirm dialog
 * before opening, as each test checks.
 */
package com.jalvidor.base.ui.plan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.MyTaskActivity;
import com.jalvidor.base.ui.activity.NewStaffTrainActivity;
import com.jalvidor.base.ui.activity.TaskDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.TaskEn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.jalvidor.base.testing.ApiSupport.observe;
import static com.jalvidor.base.testing.T5Support.intent;
import static com.jalvidor.base.testing.T5Support.row;
import static com.jalvidor.base.testing.T5Support.rows;
import static com.jalvidor.base.testing.T5Support.started;
import static com.jalvidor.base.testing.T5Support.take;
import static com.jalvidor.base.testing.T5Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskActivitiesTest {

    /**
     * Each test instance gets a fresh TestServer, and each test registers its own answers on it.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aTaskShowsItsHeaderAndItemsAndOpensThem() throws Exception {
        // Header data for plan "Onboarding" with 20 gold, plus two items: course 21 (valid) and
        // exam 7 (invalid).
        server.answer("myTask/detail", 200, "{\"plan_name\":\"Onboarding\",\"gold\":\"20\",\"valid_time_end\":\"2030-01-01\",\"status\":\"invalid\","
                + "\"my_task_items\":[{\"task_id\":21,\"task_name\":\"Java\",\"task_type\":\"course\",\"finish_count\":4,\"valid_status\":\"valid\"},"
                + "{\"task_id\":7,\"task_name\":\"Safety exam\",\"task_type\":\"exam\",\"valid_status\":\"invalid\"}]}");
        // The activity's "id" extra "11" is sent as task_id=11 in the detail request.
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class,
                intent(TaskDetailActivity.class).putExtra("id", "11")).setup().get();
        assertTrue(take(server, "myTask/detail").getPath().endsWith("task_id=11"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        TestServer.waitFor(() -> rows(list) == 2);
        // text(list, id) finds the header views inside the list; the gold is shown followed by the
        // gold_with_space_before suffix.
        assertEquals("Onboarding", text(list, R.id.task_title));
        assertEquals("20" + activity.getString(R.string.gold_with_space_before), text(list, R.id.reward_1));
        assertEquals("Java", text(row(list, 0), R.id.task_name));

        // The click position counts header views, so positions 2 and 3 reach items 0 and 1; item 0
        // is the course and opens CourseDetailActivity with course_id 21.
        list.performItemClick(null, 2, 0);
        Intent course = started(activity);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(21L, course.getLongExtra("course_id", 0));

        // Clicking the invalid exam sends the PUT at once, to a path with solution 0 because the
        // item carries no solution id. Confirming the dialog then starts a screen that gets
        // plan_name "Onboarding".
        list.performItemClick(null, 3, 1);
        assertEquals("PUT", take(server, "plan/11/solution/0/quiz/7/invalid/confirm").getMethod());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals("Onboarding", started(activity).getStringExtra("plan_name"));

        // A refresh shows its type name, both times and the layout's reward colour again; an item
        // without a type, or of another type, shows no type badge, also in a row that showed one.
        server.answer("myTask/detail", 200, "{\"plan_name\":\"Onboarding\",\"training_type_code_name\":\"Sales\","
                + "\"valid_time_start\":\"2029-01-01\",\"valid_time_end\":\"2030-01-01\",\"my_task_items\":"
                + "[{\"task_id\":7,\"task_type\":\"exam\"},{\"task_id\":8},{\"task_id\":9,\"task_type\":\"live\"}]}");
        // The refresh gets the new answer: a type name, both valid times, and three items: exam 7,
        // an item with no type, and a "live" item.
        activity.onRefresh();
        TestServer.waitFor(() -> rows(list) == 3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.task_type).getVisibility());
        assertEquals("Sales", text(list, R.id.task_type));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_till_or_after).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.frame_text_main), ((TextView) list.findViewById(R.id.reward_1)).getCurrentTextColor());
        View exam = row(list, 0);
        ImageView badge = (ImageView) exam.findViewById(R.id.task_item_type);
        // getAdapter includes the header rows, so the first item sits at getHeaderViewsCount.
        int first = list.getHeaderViewsCount();
        // Binds the exam into one reused row, then item 1 and then item 2 into that same row. The
        // badge must be set for the exam and cleared for the others, so a recycled row never keeps
        // the exam's drawable.
        for (int item = 1; item < 3; item++) {
            list.getAdapter().getView(first, exam, list);
            assertNotNull(badge.getDrawable());
            list.getAdapter().getView(first + item, exam, list);
            assertNull(badge.getDrawable());
        }
    }

    @Test
    public void myTasksAreListedAndAnExpiredOneOpensOnceConfirmed() throws Exception {
        // One expired micro-course plan 11 with 50% done and 20 gold; the confirm PUT answers with
        // an empty body.
        server.answer("myTask/list", 200, "[{\"plan_id\":11,\"plan_name\":\"Onboarding\",\"plan_category\":\"microCourse\","
                + "\"finish_rate\":50,\"gold\":\"20\",\"valid_status\":\"invalid\"}]")
                .answer("plan/11/invalid/confirm", 200, "");
        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        // The first page is requested as index 1 with 20 per page.
        assertTrue(take(server, "myTask/list").getPath().endsWith("index=1&size=20"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        TestServer.waitFor(() -> rows(list) == 1);
        View task = row(list, 0);
        assertEquals("Onboarding", text(task, R.id.tv_task_name));
        // The plan has no experience value, so the reward text shows "0" for it.
        assertEquals(activity.getString(R.string.task_reward, "20", "0"), text(task, R.id.tv_task_reward));
        // Two refreshes that overlap list each task once.
        int[] replies = {0};
        // Counts onTasksLoaded replies; a one-element array lets the anonymous callback change the
        // count.
        observe(new AnswerCallback() {
            @Override
            public void onTasksLoaded(boolean ok, ArrayList<TaskEn> items) {
                replies[0]++;
            }
        });
        // Two refreshes started back to back; after both replies, the single task must appear once
        // and not twice.
        activity.onRefresh();
        activity.onRefresh();
        TestServer.waitFor(() -> replies[0] == 2);
        assertEquals(1, rows(list));

        // Position 1 with id 0 reaches item 0 past one header; the invalid plan opens only after
        // the dialog is confirmed.
        list.performItemClick(task, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        Intent detail = started(activity);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("id"));
        assertEquals("PUT", take(server, "plan/11/invalid/confirm").getMethod());
    }

    @Test
    public void newStaffTasksAreListedAndOpenTheirClass() throws Exception {
        // A 500 makes the first load fail, so once loading ends the empty container must show its
        // retry state.
        server.answer("new-staff/more", 500, "{}");
        NewStaffTrainActivity activity = Robolectric.buildActivity(NewStaffTrainActivity.class).setup().get();
        assertTrue(take(server, "new-staff/more").getPath().endsWith("index=1&size=20"));
        EmptyEmbeddedContainer empty = (EmptyEmbeddedContainer) activity.findViewById(R.id.empty_container);
        TestServer.waitFor(() -> empty.getType() != EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        assertEquals(EmptyStyle.EmptyStyle_RETRY, empty.getType());

        // A retry, overlapped by a pull-to-refresh, lists the task once.
        server.answer("new-staff/more", 200, "[{\"plan_id\":12,\"plan_name\":\"Welcome class\",\"plan_category\":\"trainingClass\","
                + "\"valid_status\":\"valid\"}]");
        // Counts onTaskList replies so the test can wait until both the retry and the refresh have
        // returned.
        int[] replies = {0};
        observe(new AnswerCallback() {
            @Override
            public void onTaskList(boolean ok, ApiResponse<List<TaskEn>> result) {
                replies[0]++;
            }
        });
        activity.onRetry();
        activity.onRefresh();
        ListView list = (ListView) activity.findViewById(R.id.lv_new_staff);
        TestServer.waitFor(() -> replies[0] == 2);
        assertEquals(1, rows(list));
        assertEquals("Welcome class", text(row(list, 0), R.id.tv_task_name));
        // Item 0 is a training class, so it opens TrainingCourseDetailActivity with plan id "12"
        // as a string.
        list.performItemClick(null, 1, 0);
        Intent open = started(activity);
        assertEquals(TrainingCourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("id"));
    }
}
