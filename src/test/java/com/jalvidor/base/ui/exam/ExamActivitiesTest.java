/*
 * Robolectric tests for the exam screens: the user's exam list with its filter, the exam detail,
 * the record list with best-score posting, and the web page that runs an exam or a review. Tests
 * answer the quiz paths on a TestServer, build each activity from an intent, then check requests,
 * displayed text, started intents and results passed back between screens. The exam web screen
 * reads the CacheManager flag "is_first_open_exam" (default true) to decide whether the gesture
 * tip opens first, so the review test sets it to false itself.
 */
package com.jalvidor.base.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.T5Support.Events;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.ExamGestureTipActivity;
import com.jalvidor.base.ui.activity.ExamRecordActivity;
import com.jalvidor.base.ui.activity.ExamWebActivity;
import com.jalvidor.base.ui.activity.MyExaminationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.jalvidor.base.testing.T5Support.intent;
import static com.jalvidor.base.testing.T5Support.row;
import static com.jalvidor.base.testing.T5Support.rows;
import static com.jalvidor.base.testing.T5Support.started;
import static com.jalvidor.base.testing.T5Support.take;
import static com.jalvidor.base.testing.T5Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamActivitiesTest {

    /**
     * Quiz path for plan 11, solution 3, quiz 7; the record, optimum and rank paths extend it.
     */
    static final String QUIZ = "plan/11/solution/3/quiz/7";

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void myExamsAreListedSortedByTheFilterAndOpenTheirDetail() throws Exception {
        server.answer("quizs/my", 200, "[{\"quiz_id\":\"7\",\"name\":\"Safety exam\",\"solution_id\":\"3\","
                + "\"valid_status\":\"valid\",\"plan\":{\"id\":11,\"name\":\"Onboarding\"}}]");
        MyExaminationActivity activity = Robolectric.buildActivity(MyExaminationActivity.class).setup().get();
        // The first load asks for page 1 of 20 with filter type 0.
        assertTrue(take(server, "quizs/my").getPath().endsWith("index=1&size=20&type=0"));
        ListView list = (ListView) activity.findViewById(R.id.list);
        TestServer.waitFor(() -> rows(list) == 1);
        View exam = row(list, 0);
        assertEquals("Safety exam", text(exam, R.id.tv_exam_name));

        activity.findViewById(R.id.title).performClick();
        ListView filter = (ListView) activity.findViewById(R.id.listChoiceOrFilter);
        // The filter list may have header rows, so the clicked position is offset by its header
        // count; choosing item 1 reloads with type=1 and shows that item as the title.
        filter.performItemClick(row(filter, 1), 1 + filter.getHeaderViewsCount(), 1);
        assertTrue(take(server, "quizs/my").getPath().endsWith("type=1"));
        assertEquals(activity.getResources().getStringArray(R.array.my_exam_filter)[1], text(activity, R.id.title));

        // The exam row is clicked at the first position after the list's headers.
        list.performItemClick(exam, list.getHeaderViewsCount(), 0);
        Intent detail = started(activity);
        assertEquals(ExamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("solution_id"));
    }

    @Test
    public void examDetailStartsTheExamAndReportsItsFinish() throws Exception {
        // time 30, have_try_count 1 and rest_chance 2 are the values checked in the formatted
        // texts below.
        server.answer(QUIZ, 200, "{\"name\":\"Safety exam\",\"time\":30,\"try_count\":3,\"rest_chance\":2,\"have_try_count\":1}");
        Events events = new Events();
        ExamDetailActivity activity = Robolectric.buildActivity(ExamDetailActivity.class, intent(ExamDetailActivity.class)
                .putExtra("exam_id", "7").putExtra("solution_id", "3").putExtra("plan_id", 11L).putExtra("plan_name", "Onboarding"))
                .setup().get();
        take(server, QUIZ);
        TestServer.waitFor(() -> text(activity, R.id.tv_exam_time).equals(activity.getString(R.string.exam_time_minutes, 30)));
        // The chance text takes the tries already used first and the remaining chances second.
        assertEquals(activity.getString(R.string.exam_chance, 1, 2), text(activity, R.id.tv_exam_chance));

        activity.findViewById(R.id.btn_exam_start).performClick();
        ShadowActivity.IntentForResult exam = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExamWebActivity.class.getName(), exam.intent.getComponent().getClassName());
        // The exam page is started for a result with request code 1000, which is how its answer
        // comes back to this screen.
        assertEquals(1000, exam.requestCode);
        // A successful result with data sends ACT_EXAM_FINISH for exam "7" and makes the screen
        // fetch the quiz again.
        shadowOf(activity).receiveResult(exam.intent, Activity.RESULT_OK, new Intent().putExtra("data", "{}"));
        assertEquals("7", ((ApiResponse) events.await("ACT_EXAM_FINISH")).extras.getString("examId"));
        take(server, QUIZ);

        activity.findViewById(R.id.btn_exam_records).performClick();
        // The records screen gets plan_id as the string "11", although this screen received it as
        // a long.
        assertEquals("11", started(activity).getStringExtra("plan_id"));
    }

    @Test
    public void examRecordsAreListedAndTheBestScoreIsPosted() throws Exception {
        // The record list allows a best-score post; optimum takes the post and rank answers with
        // score 80 and rank 2.
        server.answer(QUIZ + "/record", 200, "{\"can_submit_best_score\":true,\"reviewable\":true,"
                + "\"records\":[{\"record_id\":99,\"score\":80,\"submit_time\":\"2024-05-01\"}]}")
                .answer(QUIZ + "/exercise/optimum", 200, "")
                .answer(QUIZ + "/rank", 200, "{\"score\":80,\"rank\":2}");
        Events events = new Events();
        ExamRecordActivity activity = Robolectric.buildActivity(ExamRecordActivity.class, intent(ExamRecordActivity.class)
                .putExtra("quiz_id", "7").putExtra("solution_id", "3").putExtra("plan_id", "11").putExtra("exam_name", "Safety exam")
                .putExtra("has_post_best_score", false)).setup().get();
        // Records load page 1 of 20 on creation.
        assertTrue(take(server, QUIZ + "/record").getPath().endsWith("index=1&size=20"));
        ListView list = (ListView) activity.findViewById(R.id.list);
        TestServer.waitFor(() -> rows(list) == 1);
        View record = row(list, 0);
        assertEquals(activity.getString(R.string.exam_record_score, 80), text(record, R.id.tv_record_score));

        activity.findViewById(R.id.title_right_rl).performClick();
        // The title button only opens a confirm dialog; the post happens on its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals("POST", take(server, QUIZ + "/exercise/optimum").getMethod());
        assertEquals("7", ((ApiResponse) events.await("ACT_EXAM_FINISH")).extras.getString("examId"));
        // After the post, the screen reports the finish and requests the rank with times=5.
        assertTrue(take(server, QUIZ + "/rank").getPath().endsWith("times=5"));
        // The rank result comes in a second dialog, so the test waits until the latest dialog has
        // the rank view.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_result_rank) != null);
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Safety exam", text(result, R.id.tv_result_exam));
        assertEquals(activity.getString(R.string.exam_result_rank, "2"), text(result, R.id.tv_result_rank));
        // After a best score is posted the title button is hidden so it cannot be posted twice.
        assertEquals(View.GONE, activity.findViewById(R.id.title_right_rl).getVisibility());

        list.performItemClick(record, list.getHeaderViewsCount(), 0);
        // Each record row opens its review with the record id as a string.
        assertEquals("99", started(activity).getStringExtra("record_id"));
    }

    @Test
    public void theFirstExamShowsTheGestureTipThenTheExamPageAnswers() throws Exception {
        // Without record_id and is_history the screen loads the exam page, not the review page.
        ExamWebActivity exam = Robolectric.buildActivity(ExamWebActivity.class, intent(ExamWebActivity.class)
                .putExtra("plan_id", "11").putExtra("solution_id", "3").putExtra("exam_id", "7")).setup().get();
        WebView web = (WebView) exam.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/html/module/plan/exam/index.html"));
        // On a first open the screen starts the gesture tip for a result before the exam can
        // begin.
        ShadowActivity.IntentForResult tip = shadowOf(exam).getNextStartedActivityForResult();
        assertEquals(ExamGestureTipActivity.class.getName(), tip.intent.getComponent().getClassName());
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///exam");
        // A page load before the tip returns does not yet call initPage.
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));

        ExamGestureTipActivity tipScreen = Robolectric.buildActivity(ExamGestureTipActivity.class, tip.intent).setup().get();
        tipScreen.findViewById(R.id.layout_gesture_tip).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tipScreen).getResultCode());
        // Tapping the tip both returns RESULT_OK and stores false in the first-open flag, so later
        // exams skip it.
        assertFalse(CacheManager.getInstance().getBoolean("is_first_open_exam", true));
        // Only the tip's result starts the exam, calling initPage with the string ids from the
        // intent.
        shadowOf(exam).receiveResult(tip.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:initPage('{\"plan_id\":\"11\",\"exam_id\":\"7\",\"solution_id\":\"3\"}')",
                shadowOf(web).getLastLoadedUrl());

        exam.lock();
        // While locked, back asks the page to submit instead of leaving the screen.
        exam.onBackPressed();
        assertEquals("javascript:submit()", shadowOf(web).getLastLoadedUrl());
        exam.unlock();
        // After unlock, the page result is passed back as RESULT_OK with the JSON in the "data"
        // extra, which the detail screen reads.
        exam.result("{\"score\":90}");
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        assertEquals("{\"score\":90}", shadowOf(exam).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aReviewLoadsTheRecordAndBackLeavesEvenWhileLocked() {
        // Turns the tip off so the review page loads directly, whatever earlier tests left in the
        // cache.
        CacheManager.getInstance().putBoolean("is_first_open_exam", false).commit();
        ExamWebActivity review = Robolectric.buildActivity(ExamWebActivity.class, intent(ExamWebActivity.class)
                .putExtra("plan_id", "11").putExtra("solution_id", "3").putExtra("exam_id", "7")
                .putExtra("record_id", "99").putExtra("is_history", true)).setup().get();
        WebView web = (WebView) review.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/html/module/plan/review/index.html"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///review");
        // The review's initPage also carries the record id "99" as a string.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"record_id\":\"99\""));
        review.lock();
        review.onBackPressed();
        assertTrue(review.isFinishing());
        // The last URL is still initPage, so back on a locked review finishes without calling
        // submit().
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:initPage"));
    }
}
