/*
 * Robolectric tests of the home screen and of the screens its entries open, against a local test
 * server. answerHome queues one canned answer for each home-tab request, and open builds a
 * HomeActivity through a controller. The controller is kept so a test can pause, resume or destroy
 * the screen. Most tests wait for the data to reach the views, because answers arrive off the main
 * thread. They then tap entries and check, through the started intents, which screen opens and
 * with what extras. The later tests use screens opened from home to check shared behaviour. This
 * covers pull-to-refresh with a 5 s guard, paging until a short page, retry on a failed load,
 * title bar slots and the rows of the me tab.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.lib.util.GsonUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as the login opens it: the home tab filled from the server's answers, the
 * sign-in for today, the no-network banner and the screens its entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Kept alongside the activity so a test can drive its lifecycle, for example by destroying it
     * and opening a new home.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** The server's answers to the home tab's requests. */
    private void answerHome() {
        // Two study arrangements: course 301, then exam 402 of solution 7. Also two recommended
        // courses, three classifications and one ad linking course 7 with link_type 4. The
        // new-staff plan is 11, with gold 10, experience 20 and 40% done. Both announcement flags
        // are true, and today is not signed in yet.
        server.answer("studyArrange/index/list", 200, "[{\"item_id\":301,\"item_type\":\"course\",\"valid_status\":\"valid\",\"item_name\":\"Safety basics\","
                        + "\"plan\":{\"id\":11,\"name\":\"Onboarding\"}},{\"item_id\":402,\"item_type\":\"exam\",\"valid_status\":\"valid\","
                        + "\"item_name\":\"Safety exam\",\"solution_id\":\"7\",\"plan\":{\"id\":11,\"name\":\"Onboarding\"}}]")
                .answer("optional-course/recommendation", 200, "{\"optionalCourses\":[{\"id\":501,\"name\":\"Talking well\","
                        + "\"type\":\"course\",\"plan\":{\"id\":12}},{\"id\":502,\"name\":\"Time\",\"type\":\"course\",\"plan\":{\"id\":12}}]}")
                .answer("classification/navigation_list", 200, "[{\"classification_id\":1,\"name\":\"General\"},"
                        + "{\"classification_id\":2,\"name\":\"Skills\"},{\"classification_id\":3,\"name\":\"Managing\"}]")
                .answer("advertisement/get", 200, "[{\"image_url\":\"a.png\",\"link_switch\":1,\"link_type\":4,\"link_course_id\":7}]")
                .answer("new-staff/index", 200, "{\"plan_id\":11,\"plan_name\":\"Onboarding\",\"plan_category\":\"microCourse\","
                        + "\"gold\":\"10\",\"experience\":\"20\",\"finish_rate\":40,\"valid_status\":\"valid\",\"valid_click\":true}")
                .answer("announcement/hasNewMsg", 200, "{\"announcement_msg\":true,\"undo_task\":true}")
                .answer("account/isTodaySignin", 200, "{\"flag\":false}");
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the home tab's requests
        // are sent at once.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void waitShown(int id) {
        TestServer.waitFor(() -> view(id).getVisibility() == View.VISIBLE);
    }

    private void waitLoaded() {
        GridView grid = view(R.id.gd_navigation);
        // The grid holds the three classifications plus a "more" cell, hence 4. The study list
        // holds the two arrangements.
        TestServer.waitFor(() -> grid.getCount() == 4 && ((ListView) view(R.id.lv_study_plan)).getAdapter().getCount() == 2);
        waitShown(R.id.view_new_staff);
    }

    @Test
    public void homeTabShowsTheServersAnswers() throws Exception {
        answerHome();
        open();
        assertEquals(0, home.getCurrentTab());
        waitLoaded();

        GridView grid = view(R.id.gd_navigation);
        assertEquals("General", gridText(grid, 0));
        assertEquals(home.getString(R.string.more), gridText(grid, 3));
        assertEquals(View.GONE, view(R.id.ll_task_layout_empty).getVisibility());
        ViewGroup recommendations = view(R.id.ll_recommend_list);
        TestServer.waitFor(() -> recommendations.getChildCount() == 2);
        assertEquals(View.GONE, view(R.id.ll_recommend_empty).getVisibility());
        ViewPager ads = view(R.id.viewPaper_ad);
        TestServer.waitFor(() -> ads.getAdapter().getCount() == 1);
        // The home tab asks for ads with type=0.
        assertTrue(server.take("advertisement/get").getPath().contains("type=0"));
        assertEquals("Onboarding", text(R.id.tv_name));
        assertTrue(text(R.id.tv_finish), text(R.id.tv_finish).endsWith("40%"));
        // The reward line must carry both the gold (10) and the experience (20) from the new-staff
        // answer.
        assertTrue(text(R.id.tv_reward), text(R.id.tv_reward).contains("10") && text(R.id.tv_reward).contains("20"));
        // The notice dot follows announcement_msg true; the sign-in icon follows flag false.
        waitShown(R.id.tv_notice_point);
        waitShown(R.id.signup_yes_or_no_icon);
        assertEquals(View.INVISIBLE, view(R.id.progress_bar).getVisibility());
    }

    private static String gridText(GridView grid, int position) {
        // Builds the cell straight from the adapter, so no layout pass is needed to read its
        // label.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tv_navigation_name)).getText().toString();
    }

    @Test
    public void signInForTodayShowsTheRewardAndStaysSigned() throws Exception {
        answerHome();
        // Signing in rewards 5 gold and 3 experience, which the dialog's text must show.
        server.answer("account/signin", 200, "{\"gold\":5,\"exp\":3}");
        open();
        waitShown(R.id.signup_yes_or_no_icon);
        view(R.id.signup_yes_or_no_icon).performClick();
        server.take("account/signin");
        TestServer.waitFor(() -> view(R.id.signup_yes_or_no_icon).getVisibility() == View.GONE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String reward = ((TextView) dialog.findViewById(R.id.tv_exp_num)).getText().toString();
        assertTrue(reward, reward.startsWith("5") && reward.contains("3"));
        // The daily task entry takes the icon's place.
        waitShown(R.id.layout_daily);

        // The signed state is kept: a home opened again asks no more and shows no icon.
        controller.pause().stop().destroy();
        server.requests.clear();
        open();
        waitLoaded();
        assertEquals(View.GONE, view(R.id.signup_yes_or_no_icon).getVisibility());
        // No request of the second home may be the isTodaySignin check, since today is already
        // signed.
        for (RecordedRequest request : server.requests) {
            assertFalse(request.getPath(), request.getPath().contains("isTodaySignin"));
        }
    }

    @Test
    public void noNetworkBannerOpensTheDownloads() {
        answerHome();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the home reads as offline, which shows the banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        waitShown(R.id.home_no_net);
        view(R.id.home_no_net).performClick();
        assertOpens(MyDownloadActivity.class);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Pausing and resuming makes the home check the network again; with the network back, the
        // banner hides.
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.home_no_net).getVisibility());
    }

    /** The next screen the home started is the given one; it is opened with the home's intent. */
    private <T extends Activity> T assertOpens(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks one new
        // screen. The null check after the last tap relies on this.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private <T extends Activity> T tap(int id, Class<T> type) {
        view(id).performClick();
        return assertOpens(type);
    }

    @Test
    public void eachEntryOfTheHomeTabOpensItsScreen() {
        answerHome();
        open();
        waitLoaded();
        ViewGroup recommendations = view(R.id.ll_recommend_list);
        TestServer.waitFor(() -> recommendations.getChildCount() == 2);
        ViewPager ads = view(R.id.viewPaper_ad);
        // Waits until the ad pager has made the view for its one page, so that view can be
        // clicked.
        TestServer.waitFor(() -> ads.getChildCount() == 1);

        tap(R.id.tv_notice, MessageNoticeActivity.class);
        tap(R.id.tv_scan, CaptureActivity.class);
        // The defaults passed to getBooleanExtra are the opposite of the expected values, so a
        // missing extra fails the check. The search hint opens search without classifications; the
        // "more" cell opens it with them.
        assertFalse(tap(R.id.txtSearchHint, SearchCourseActivity.class).getIntent().getBooleanExtra("SHOW_CLASSIFICATION", true));
        tap(R.id.layout_daily, DailyTaskActivity.class);
        // The new-staff card opens task detail with the plan id 11 as taskId.
        assertEquals("11", tap(R.id.view_new_staff, TaskDetailActivity.class).taskId);
        tap(R.id.tv_new_staff_more, NewStaffTrainActivity.class);
        tap(R.id.ll_study_arrange, StudyPlanActivity.class);
        tap(R.id.gul_change_btn, RecommendAllActivity.class);

        GridView grid = view(R.id.gd_navigation);
        // Position 1 is "Skills": its id 2 and name travel as a Parcelable Classification.
        grid.performItemClick(null, 1, 0);
        Classification skills = assertOpens(SearchCourseByClassificationActivity.class).getIntent().getParcelableExtra("classification");
        assertEquals(2, skills.id);
        assertEquals("Skills", skills.name);
        // Position 3 is the "more" cell, after the three classifications.
        grid.performItemClick(null, 3, 0);
        assertTrue(assertOpens(SearchCourseActivity.class).getIntent().getBooleanExtra("SHOW_CLASSIFICATION", false));

        ListView arrangements = view(R.id.lv_study_plan);
        // Rows are built from the adapter and clicked. Row 0, the course item, opens course
        // detail; row 1, the exam, opens exam detail.
        arrangements.getAdapter().getView(0, null, arrangements).performClick();
        assertOpens(CourseDetailActivity.class);
        arrangements.getAdapter().getView(1, null, arrangements).performClick();
        assertOpens(ExamDetailActivity.class);

        recommendations.getChildAt(0).performClick();
        assertOpens(CourseDetailActivity.class);
        ads.getChildAt(0).performClick();
        // The ad with link_type 4 and link_course_id 7 opens the training course detail screen.
        assertOpens(TrainingCourseDetailActivity.class);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loginOpensTheHomeWithTheServersData() throws Exception {
        answerHome();
        // The login answer carries ticket T-1, which later home requests must send as a header.
        server.answer("certification/center/login", 200, "{\"ticket\":\"T-1\",\"tenantId\":\"9\",\"alias\":\"u42\"}")
                .answer("account/getLoginInfo", 200, "{\"user_id\":\"42\",\"person_name\":\"Ann\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_tenant)).setText("ACME");
        ((EditText) login.findViewById(R.id.login_user)).setText("ann");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_submit).performClick();
        // The login screen finishes after starting the home, so its started intent can be read
        // once it is finishing.
        TestServer.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        home = controller.get();
        assertEquals("T-1", server.take("studyArrange/index/list").getHeader("ticket"));
        waitLoaded();
        assertEquals("Onboarding", text(R.id.tv_name));
    }

    // The rules of the frame, on the screens the home tab opens.

    private static void pull(View view) {
        // A drag from y 100 down to 600 in steps of 10 pixels, then a release. Every event uses
        // the same time t.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 600; y += 10) {
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void pullingTheHomeTabReloadsItUntilTheAnswerEndsTheRefresh() throws Exception {
        answerHome();
        open();
        waitLoaded();
        XScrollView scroll = view(R.id.sv_content);
        TextView header = (TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        // Moves the main looper's clock on by 6 s, so this pull is not within 5 s of the first
        // load.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        server.requests.clear();
        pull(scroll);
        // While the reload runs, the header shows the loading hint.
        assertEquals(home.getString(R.string.xlistview_header_hint_loading), header.getText().toString());
        server.take("studyArrange/index/list");
        // The header collapses to height 0 once the reload's answer arrives, and its hint goes
        // back to normal.
        TestServer.waitFor(() -> header.getLayoutParams().height == 0);
        assertEquals(home.getString(R.string.xlistview_header_hint_normal), header.getText().toString());
        // A pull again within 5 s only ends.
        pull(scroll);
        // A second pull straight away does not open the header again.
        assertEquals(0, header.getLayoutParams().height);
    }

    @Test
    public void titlebarSlotsOfAScreenOpenedFromHome() {
        answerHome();
        open();
        StudyPlanActivity plan = tap(R.id.ll_study_arrange, StudyPlanActivity.class);
        assertEquals(plan.getString(R.string.study_plan), ((TextView) plan.findViewById(R.id.title)).getText().toString());
        View right = plan.findViewById(R.id.title_right_rl);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.title_right_iv).getVisibility());
        // On this screen the right slot shows an icon and no text; a click on it opens search.
        assertEquals(View.GONE, plan.findViewById(R.id.title_right_tv).getVisibility());
        right.performClick();
        assertEquals(SearchCourseActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        // The left slot has no listener: it closes the screen.
        plan.findViewById(R.id.left_btn).performClick();
        assertTrue(plan.isFinishing());
    }

    /**
     * Lays the view out at a fixed 480 by 800 pixels. Without a layout pass, the list creates no
     * child rows and does not notice its end.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Builds count valid tasks with plan ids counting up from 100; for example, tasks(3) gives
     * plans 100, 101 and 102, named Task 0 to Task 2.
     */
    private static String tasks(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"plan_id\":").append(100 + i)
                    .append(",\"plan_name\":\"Task ").append(i).append("\",\"valid_status\":\"valid\"}");
        }
        return json.append("]").toString();
    }

    @Test
    public void listLoadsMoreUntilAShortPageAndAPullReloadsTheFirst() throws Exception {
        answerHome();
        // A full page of 20 tasks; the list is expected to keep its load-more footer, checked
        // below.
        server.answer("new-staff/more", 200, tasks(20));
        open();
        NewStaffTrainActivity staff = tap(R.id.tv_new_staff_more, NewStaffTrainActivity.class);
        assertTrue(server.take("new-staff/more").getPath().contains("index=1&size=20"));
        XListView list = staff.findViewById(R.id.lv_new_staff);
        TestServer.waitFor(() -> staff.tasks.size() == 20);
        assertEquals(1, list.getFooterViewsCount());

        // The next answer is a short page of 3 tasks.
        server.answer("new-staff/more", 200, tasks(3));
        // The load may start and end within one wait.
        TestServer.waitFor(() -> {
            list.setSelection(list.getCount() - 2);
            layout(list);
            return list.isLoading() || staff.tasks.size() > 20;
        });
        // The second page is asked for with index=2.
        assertTrue(server.take("new-staff/more").getPath().contains("index=2"));
        TestServer.waitFor(() -> staff.tasks.size() == 23);
        assertFalse(list.isLoading());
        // A page shorter than 20 means there is no more, so the footer is removed.
        assertEquals(0, list.getFooterViewsCount());

        // A pull is a touch: in touch mode setSelection(0) puts the header row first.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        list.setSelection(0);
        layout(list);
        // Measured as the list measures it, the header takes no room before a pull and shows during one.
        View header = list.getAdapter().getView(0, null, list);
        // Measured with an unspecified height, the header is 0 pixels tall before the pull.
        header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(0, header.getMeasuredHeight());
        pull(list);
        assertTrue(list.isRefreshing());
        header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(staff.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height), header.getMeasuredHeight());
        // A refresh asks for page 1 again. Its answer replaces the 23 tasks with 3 rather than
        // adding to them.
        assertTrue(server.take("new-staff/more").getPath().contains("index=1"));
        TestServer.waitFor(() -> !list.isRefreshing());
        assertEquals(3, staff.tasks.size());
    }

    @Test
    public void aFailedLoadShowsRetryAndATapLoadsAgain() throws Exception {
        answerHome();
        // The task detail request fails with 500, so the screen shows retry.
        server.answer("myTask/detail", 500, "{}");
        open();
        waitShown(R.id.view_new_staff);
        TaskDetailActivity task = tap(R.id.view_new_staff, TaskDetailActivity.class);
        EmptyEmbeddedContainer container = task.findViewById(R.id.empty_container);
        ListView list = task.findViewById(R.id.listview);
        TestServer.waitFor(() -> container.getType() == EmptyStyle.EmptyStyle_RETRY);
        // The state view is the container's last child; its child at index 2 holds the retry text.
        ViewGroup state = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(task.getString(R.string.empty_retry), ((TextView) state.getChildAt(2)).getText().toString());

        server.answer("myTask/detail", 200, "{\"plan_name\":\"Onboarding\",\"my_task_items\":[{\"task_id\":5,"
                + "\"task_name\":\"Lesson\",\"task_type\":\"course\",\"valid_status\":\"valid\"}]}");
        server.requests.clear();
        state.performClick();
        // A tap on the state view loads again, for task_id 11, the plan id from the new-staff
        // card.
        assertTrue(server.take("myTask/detail").getPath().contains("task_id=11"));
        TestServer.waitFor(() -> container.getType() == EmptyStyle.EmptyStyle_NORMAL);
        assertEquals(View.GONE, state.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, task.taskItems.size());
    }

    @Test
    public void meTabRowsOpenTheirScreensAndClosedPartsAreHidden() {
        // Topic groups and the department report are open and the colleague circle is closed. Only
        // the moments row is expected to be hidden.
        LoginUser.updateUserBean(GsonUtil.fromJson("{\"user_id\":\"42\",\"is_open_topic_group\":true,"
                + "\"is_open_colleague_circle\":false,\"is_open_department_report\":true}", LoginUser.class));
        open();
        // Switches to the me tab by clicking its cell in the static tab container.
        HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_ME).performClick();
        assertEquals(View.GONE, view(R.id.me_my_moments).getVisibility());
        int[] rows = {R.id.me_profile, R.id.me_tasks, R.id.me_exams, R.id.me_study_trace, R.id.me_sign_in,
                R.id.me_downloads, R.id.me_question_search, R.id.me_qa_messages, R.id.me_qa_page,
                R.id.me_topic_groups, R.id.me_my_topic_groups, R.id.me_my_topics, R.id.me_focused_departments,
                R.id.me_magazines, R.id.me_live_history, R.id.me_my_report, R.id.me_department_report,
                R.id.me_feedback, R.id.me_settings, R.id.me_log_export};
        Class<?>[] screens = {PersonInfoActivity.class, MyTaskActivity.class, MyExaminationActivity.class,
                StudyTraceActivity.class, SignInActivity.class, MyDownloadActivity.class, QuestionSearchActivity.class,
                QaMessageActivity.class, QaPersonInfoActivity.class, TopicGroupListActivity.class,
                MyTopicGroupActivity.class, MyTopicActivity.class, MyFocusedDepartmentActivity.class,
                MagazineDetailActivity.class, LiveHistoryActivity.class, MyReportWebActivity.class,
                DepartmentReportActivity.class, FeedbackActivity.class, SettingActivity.class, LogExportActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, view(rows[i]).getVisibility());
            view(rows[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the profile row (i == 0) and the QA person page pass the user id 42, under the
            // keys "USER_ID" and "user_id".
            if (i == 0 || screens[i] == QaPersonInfoActivity.class) {
                assertEquals("42", started.getStringExtra(i == 0 ? "USER_ID" : "user_id"));
            }
        }
    }
}
