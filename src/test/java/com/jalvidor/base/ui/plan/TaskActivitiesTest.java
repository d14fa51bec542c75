package com.jalvidor.base.ui.plan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.MyTaskActivity;
import com.jalvidor.base.ui.activity.NewStaffTrainActivity;
import com.jalvidor.base.ui.activity.TaskDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jalvidor.base.testing.T5Support.intent;
import static com.jalvidor.base.testing.T5Support.row;
import static com.jalvidor.base.testing.T5Support.rows;
import static com.jalvidor.base.testing.T5Support.started;
import static com.jalvidor.base.testing.T5Support.take;
import static com.jalvidor.base.testing.T5Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskActivitiesTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aTaskShowsItsHeaderAndItemsAndOpensThem() throws Exception {
        server.answer("myTask/detail", 200, "{\"plan_name\":\"Onboarding\",\"gold\":\"20\",\"valid_time_end\":\"2030-01-01\","
                + "\"my_task_items\":[{\"task_id\":21,\"task_name\":\"Java\",\"task_type\":\"course\",\"finish_count\":4,\"valid_status\":\"valid\"},"
                + "{\"task_id\":7,\"task_name\":\"Safety exam\",\"task_type\":\"exam\",\"valid_status\":\"invalid\"}]}");
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class,
                intent(TaskDetailActivity.class).putExtra("id", "11")).setup().get();
        assertTrue(take(server, "myTask/detail").getPath().endsWith("task_id=11"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        TestServer.waitFor(() -> rows(list) == 2);
        assertEquals("Onboarding", text(list, R.id.task_title));
        assertEquals("20" + activity.getString(R.string.gold_with_space_before), text(list, R.id.reward_1));
        assertEquals("Java", text(row(list, 0), R.id.task_name));

        list.performItemClick(null, 2, 0);
        Intent course = started(activity);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(21L, course.getLongExtra("course_id", 0));

        list.performItemClick(null, 3, 1);
        assertEquals("PUT", take(server, "plan/11/solution/0/quiz/7/invalid/confirm").getMethod());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals("Onboarding", started(activity).getStringExtra("plan_name"));
    }

    @Test
    public void myTasksAreListedAndAnExpiredOneOpensOnceConfirmed() throws Exception {
        server.answer("myTask/list", 200, "[{\"plan_id\":11,\"plan_name\":\"Onboarding\",\"plan_category\":\"microCourse\","
                + "\"finish_rate\":50,\"gold\":\"20\",\"valid_status\":\"invalid\"}]")
                .answer("plan/11/invalid/confirm", 200, "");
        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        assertTrue(take(server, "myTask/list").getPath().endsWith("index=1&size=20"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        TestServer.waitFor(() -> rows(list) == 1);
        View task = row(list, 0);
        assertEquals("Onboarding", text(task, R.id.tv_task_name));
        assertEquals(activity.getString(R.string.task_reward, "20", "0"), text(task, R.id.tv_task_reward));

        list.performItemClick(task, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        Intent detail = started(activity);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("id"));
        assertEquals("PUT", take(server, "plan/11/invalid/confirm").getMethod());
    }

    @Test
    public void newStaffTasksAreListedAndOpenTheirClass() throws Exception {
        server.answer("new-staff/more", 200, "[{\"plan_id\":12,\"plan_name\":\"Welcome class\",\"plan_category\":\"trainingClass\","
                + "\"valid_status\":\"valid\"}]");
        NewStaffTrainActivity activity = Robolectric.buildActivity(NewStaffTrainActivity.class).setup().get();
        assertTrue(take(server, "new-staff/more").getPath().endsWith("index=1&size=20"));
        ListView list = (ListView) activity.findViewById(R.id.lv_new_staff);
        TestServer.waitFor(() -> rows(list) == 1);
        assertEquals("Welcome class", text(row(list, 0), R.id.tv_task_name));
        list.performItemClick(null, 1, 0);
        Intent open = started(activity);
        assertEquals(TrainingCourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("id"));
    }
}
