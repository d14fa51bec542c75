/*
 * Robolectric tests that drive the course screens against a local TestServer. Each test registers
 * canned JSON answers for the paths a screen calls, then builds the activity with its intent
 * extras, clicks views, and checks the request bodies, the shown text, the started intents and the
 * events caught by Events. Answers and the Events listener are set up before the activity is
 * built, because screens request data during setup and events fire during the clicks that follow.
 * C, COURSE and CHAPTERS hold plan 11, solution 0 and course 21 for every test except the solution
 * test.
 */
package com.jalvidor.base.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.testing.T5Support.Events;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.BrowserHomeActivity;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.CourseMemoryDetailActivity;
import com.jalvidor.base.ui.activity.CoursePracticeActivity;
import com.jalvidor.base.ui.activity.CoursePracticeWebActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.lib.util.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvidor.base.testing.T5Support.body;
import static com.jalvidor.base.testing.T5Support.intent;
import static com.jalvidor.base.testing.T5Support.row;
import static com.jalvidor.base.testing.T5Support.rows;
import static com.jalvidor.base.testing.T5Support.started;
import static com.jalvidor.base.testing.T5Support.take;
import static com.jalvidor.base.testing.T5Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseActivitiesTest {

    /**
     * Base path for plan 11, solution 0 and course 21; node, chapter, favor, complete and practice
     * paths are appended to it, while the like and schema paths leave out the solution segment.
     */
    static final String C = "plan/11/solution/0/course/21";
    static final String COURSE = "{\"course_id\":21,\"course_name\":\"Java\",\"plan\":{\"id\":11,\"name\":\"Onboarding\"}}";
    /**
     * One chapter holding one node with id 31; the chapter and memory screens are expected to list
     * this as two rows.
     */
    static final String CHAPTERS = "{\"pass_way\":{\"learning_type\":2},\"chapters\":[{\"name\":\"Basics\","
            + "\"nodes\":[{\"id\":31,\"name\":\"Intro\",\"url\":\"file:///android_asset/404.html\"}]}]}";

    @Rule
    public final TestServer server = new TestServer();

    /** The screen's intent with the course, its chapters or a node (by the extra's name) as parcels. */
    private static Intent courseIntent(Class<? extends Activity> type, String... extras) {
        // Extras come as name/value pairs, so an odd count makes extras[i + 1] throw an
        // ArrayIndexOutOfBoundsException.
        Intent intent = intent(type);
        for (int i = 0; i < extras.length; i += 2) {
            // A name containing "node" wins first; otherwise the value decides, e.g.
            // ("EXTRA_RESOURCE", CHAPTERS) parses as CourseTrainAndChapterEn because the JSON text
            // contains "chapters", and ("course_info", COURSE) falls through to CourseInfoEn.
            Class<? extends Parcelable> parcel = extras[i].contains("node") ? CourseChapterNodeEn.class
                    : extras[i + 1].contains("chapters") ? CourseTrainAndChapterEn.class : CourseInfoEn.class;
            intent.putExtra(extras[i], GsonUtil.fromJson(extras[i + 1], parcel));
        }
        return intent;
    }

    @Test
    public void courseDetailShowsChaptersAndLikesFavoursCompletesAndOpensANode() throws Exception {
        // Every request the detail screen and its buttons make needs an answer here before the
        // activity is built.
        server.answer(C, 200, COURSE)
                .answer(C + "/chapter", 200, CHAPTERS)
                .answer("plan/11/course/21/schema", 200, "{\"to_expire_seconds\":7200}")
                .answer("plan/11/course/21/like", 200, "")
                .answer(C + "/favor", 200, "")
                .answer(C + "/complete", 200, "{}");
        Events events = new Events();
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class,
                intent(CourseDetailActivity.class).putExtra("plan_id", 11L).putExtra("course_id", 21L)).setup().get();
        TextView like = (TextView) activity.findViewById(R.id.tv_course_like);
        // The course name only appears once the screen has parsed the COURSE answer, so the clicks
        // below wait for it.
        TestServer.waitFor(() -> "Java".equals(text(activity, R.id.tv_course_name)));
        TextView memory = (TextView) activity.findViewById(R.id.tv_memory_status);
        TestServer.waitFor(() -> memory.getText().toString().startsWith("Review open"));

        like.performClick();
        // The like request goes to the plan-level path without the solution segment, unlike favor
        // and complete.
        assertEquals("{\"is_like\":true}", body(server, "plan/11/course/21/like"));
        TestServer.waitFor(() -> like.getText().toString().equals(activity.getString(R.string.course_liked)));
        activity.findViewById(R.id.tv_course_favour).performClick();
        assertEquals("{\"is_favor\":true}", body(server, C + "/favor"));
        TestServer.waitFor(() -> text(activity, R.id.tv_course_favour).equals(activity.getString(R.string.course_favoured)));
        activity.findViewById(R.id.tv_course_complete).performClick();
        // Completing sends the plan the course was completed in, with id 11 from the course
        // answer.
        assertTrue(body(server, C + "/complete").contains("\"completed_in_plan\":{\"id\":11"));
        // The finish event carries the course id 21 in its extras so listeners know which course
        // changed.
        assertEquals(21L, ((ApiResponse) events.await("ACT_COURSE_FINISH")).extras.getLong("courseId"));

        ListView chapters = (ListView) activity.findViewById(R.id.lv_chapter);
        TestServer.waitFor(() -> rows(chapters) == 2);
        // Position 0 is the chapter row, so position 1 is node 31; the started intent carries it
        // as the "chapter_node" parcel.
        chapters.performItemClick(null, 1, 1);
        assertEquals(31L, ((CourseChapterNodeEn) started(activity).getParcelableExtra("chapter_node")).id);
        activity.findViewById(R.id.btn_memory_review).performClick();
        assertEquals(CourseMemoryDetailActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void readingAChapterNodeMarksItReadAndReportsThePass() throws Exception {
        // The first path serves the node's HTML; the second answers the read mark with a pass
        // state and the reward of 5 coins and 3 exp.
        server.answer(C + "/node/31", 200, "{\"content\":\"<p>Hello</p>\"}")
                .answer(C + "/chapter-node/31", 200, "{\"pass_state\":2,\"coin\":5,\"exp\":3}");
        Events events = new Events();
        BrowserHomeActivity activity = Robolectric.buildActivity(BrowserHomeActivity.class, courseIntent(BrowserHomeActivity.class,
                "course_info", COURSE, "chapter_node", "{\"id\":31,\"name\":\"Intro\"}")).setup().get();
        // Waits until the screen has fetched the node before checking the read mark it sends
        // afterwards.
        take(server, C + "/node/31");
        assertEquals("{\"has_read\":true}", body(server, C + "/chapter-node/31"));
        events.await("ACT_COURSE_FINISH");
        // The toast is built from the coin and exp of the chapter-node answer, 5 and 3.
        assertEquals(activity.getString(R.string.course_passed_reward, 5, 3), ShadowToast.getTextOfLatestToast());
        // The node content is shown through loadDataWithBaseURL rather than by loading the node's
        // URL.
        assertEquals("<p>Hello</p>", shadowOf((WebView) activity.findViewById(R.id.web_node)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void courseMemoryIsMarkedReadAndTheScreenCloses() throws Exception {
        // Only the done request is answered; the chapter list comes from the train_and_chapter
        // parcel in the intent.
        server.answer("plan/11/course/21/schema", 200, "{\"coin\":1,\"exp\":2}");
        CourseMemoryDetailActivity activity = Robolectric.buildActivity(CourseMemoryDetailActivity.class,
                courseIntent(CourseMemoryDetailActivity.class, "course_info", COURSE, "train_and_chapter", CHAPTERS)).setup().get();
        assertEquals(2, rows((ListView) activity.findViewById(R.id.lv_chapter)));
        activity.findViewById(R.id.btn_memory_done).performClick();
        // The done tap posts to the schema path, and the screen finishes only after that answer,
        // whose coin 1 and exp 2 fill the toast.
        take(server, "plan/11/course/21/schema");
        TestServer.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.memory_done_reward, 1, 2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void practiceShowsItsStatusAndThePagesResultReachesActionManager() throws Exception {
        // to_do_num 4 and need_learn_num 3 are the values checked in the status views below.
        server.answer(C + "/practice", 200,
                "{\"to_do_num\":4,\"total_exercise_num\":9,\"need_learn_num\":3,\"total_finish_num\":1}");
        CoursePracticeActivity practice = Robolectric.buildActivity(CoursePracticeActivity.class,
                courseIntent(CoursePracticeActivity.class, "EXTRA_DETAIL", COURSE, "EXTRA_RESOURCE", CHAPTERS)).setup().get();
        take(server, C + "/practice");
        TestServer.waitFor(() -> text(practice, R.id.to_be_completed_text).equals("4"));
        // The status text begins with the today_need_to string followed directly by
        // need_learn_num, here "3".
        assertTrue(text(practice, R.id.tv_status).startsWith(practice.getString(R.string.today_need_to) + "3"));
        practice.findViewById(R.id.star_btn).performClick();
        // The intent the star button starts is reused unchanged to build the web practice screen.
        Intent page = started(practice);

        Events events = new Events();
        CoursePracticeWebActivity web = Robolectric.buildActivity(CoursePracticeWebActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/html/module/course/training/index.html?baseUrl="));
        // Simulating the page load makes the screen call initPage with the ids from COURSE,
        // solution 0 included.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals("javascript:initPage('{\"plan_id\":11,\"solution_id\":0,\"course_id\":21}')", shadowOf(webView).getLastLoadedUrl());
        // The page is unlocked before its result is delivered, in the same order the exam page
        // test uses.
        web.unlock();
        web.result("{\"state\":1,\"current_state\":1,\"coin\":2,\"exp\":1}");
        // A practice result sends its own finish event, separate from ACT_COURSE_FINISH, still
        // keyed by course id 21.
        assertEquals(21L, ((ApiResponse) events.await("ACT_PRACTICE_COURSE_FINISH")).extras.getLong("courseId"));
    }

    @Test
    public void solutionCourseListsItsNodesAndOpensAnExam() throws Exception {
        server.answer("plan/11/solution/3", 200, "{\"name\":\"Sales path\",\"info\":\"Three steps\",\"plan\":{\"id\":11,\"name\":\"Onboarding\"},"
                + "\"nodes\":[{\"node_id\":41,\"node_name\":\"Final exam\",\"node_type\":8}]}");
        SolutionCourseDetailActivity activity = Robolectric.buildActivity(SolutionCourseDetailActivity.class,
                intent(SolutionCourseDetailActivity.class).putExtra("plan_id", "11").putExtra("solution_id", "3")).setup().get();
        take(server, "plan/11/solution/3");
        ListView nodes = (ListView) activity.findViewById(R.id.lv_solution_nodes);
        TestServer.waitFor(() -> rows(nodes) == 1);
        assertEquals("Sales path", text(activity, R.id.tv_solution_name));
        assertEquals("Final exam", text(row(nodes, 0), R.id.item_course_name));
        // Tapping the only node opens the exam detail with node_id 41 as exam_id and the plan name
        // from the solution answer.
        nodes.performItemClick(null, 0, 0);
        Intent exam = started(activity);
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("41", exam.getStringExtra("exam_id"));
        assertEquals("Onboarding", exam.getStringExtra("plan_name"));
    }
}
