/*
 * Robolectric tests of the web report and survey screens, which read the last URL each WebView
 * loaded through ShadowWebView. Setup stores ticket T-9. checkReport launches a screen from a
 * plain Activity and rebuilds it from the intent it started. It then checks the ticketed URL, the
 * showTitle JavaScript call after the page loads, the title callback and the back button. The
 * survey tests check how launch arguments map to URL parameters, the token handed to the page, the
 * completion notice sent to runtime observers, and that a page outside the survey address gets no
 * token.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportAndSurveyWebActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void logIn() {
        // The ticket is committed before any screen is built, because the screens read it when
        // they start.
        CacheManager.getInstance().putString("ticket", "T-9").commit();
    }

    private <T extends BaseWebViewActivity> void checkReport(Class<T> type, Consumer<Activity> launch, String path,
                                                             BiConsumer<T, String> showTitle) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(home);
        // Robolectric does not start the launched activity itself, so the intent the launch helper
        // started is taken from home and used to build the screen.
        T report = Robolectric.buildActivity(type, NoticeWebActivityTest.started(home, type)).setup().get();
        ShadowWebView web = shadowOf(report.webView);
        assertEquals(AppConfig.BASE_WEB_URL + path, web.getLastLoadedUrl());
        // The WebView must not allow universal access from file URLs.
        assertFalse(report.webView.getSettings().getAllowUniversalAccessFromFileURLs());

        // Simulates the page finishing its load. Idling the main looper for 600 ms then runs tasks
        // posted with a delay up to that long, which is when the showTitle JavaScript call is
        // loaded.
        web.getWebViewClient().onPageFinished(report.webView, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:window.ndWeb.showTitle("));
        // Stands in for the page calling back with its title; the update is posted, so the looper
        // is idled before the title is read.
        showTitle.accept(report, "Sales, week 3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sales, week 3", ((TextView) report.findViewById(R.id.title)).getText().toString());

        // The left title button closes the screen.
        report.findViewById(R.id.left_btn).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void myReportAndDepartmentReportOpenWithTheTicketAndTakeThePageTitle() {
        checkReport(MyReportWebActivity.class, MyReportWebActivity::launch, "report/my?ticket=T-9", MyReportWebActivity::showTitle);
        checkReport(DepartmentReportActivity.class, DepartmentReportActivity::launch, "report/dept?ticket=T-9",
                DepartmentReportActivity::showTitle);
    }

    @Test
    public void finishedSurveyReachesTheActionManager() {
        final Bundle[] finished = new Bundle[1];
        ElnAppRuntime runtime = (ElnAppRuntime) ((ElnApplication) RuntimeEnvironment.getApplication()).getAppRuntime();
        runtime.addObserver(new ActionObserver() {
            @Override
            public void onCourseFinish(ApiResponse response) {
                finished[0] = response.extras;
            }
        });
        // as a solution's course list opens a survey node
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        // The four arguments map to plan_id=3, solution_id=4, chap_node_id=5 and id=6 in the URL,
        // while course_id and chap_id are left empty.
        Survey2WebActivity.launch(course, "3", "4", "5", "6");
        Survey2WebActivity survey = Robolectric.buildActivity(Survey2WebActivity.class,
                NoticeWebActivityTest.started(course, Survey2WebActivity.class)).setup().get();
        ShadowWebView web = shadowOf(survey.webView);
        assertEquals("https://hybrid.portal.example/survey/index.html?id=6&plan_id=3&solution_id=4&course_id=&chap_id=&chap_node_id=5",
                web.getLastLoadedUrl());

        // Stands in for the page asking for the ticket. The answer is a javascript:window.setToken
        // call carrying the stored T-9.
        survey.getAppTicket();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.setToken('T-9')", web.getLastLoadedUrl());
        // Reporting the result reaches the observer asynchronously. The extras carry planId 3,
        // solutionId 4 and courseId 6, so the survey id becomes the course id.
        survey.result();
        TestServer.waitFor(() -> finished[0] != null);
        assertEquals(3, finished[0].getLong("planId"));
        assertEquals(4, finished[0].getLong("solutionId"));
        assertEquals(6, finished[0].getLong("courseId"));
    }

    @Test
    public void surveyLinksInAWebPageOpenTheSurveyScreenAndOtherPagesGetNoTicket() {
        DegreeActivity page = Robolectric.buildActivity(DegreeActivity.class).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        String link = "https://hybrid.portal.example/survey/index.html?id=8";
        // Returning true means the web page does not load the link itself; the screen opens
        // Survey2WebActivity with the same URL instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
        Survey2WebActivity survey = Robolectric.buildActivity(Survey2WebActivity.class,
                NoticeWebActivityTest.started(page, Survey2WebActivity.class)).setup().get();
        assertEquals(link, shadowOf(survey.webView).getLastLoadedUrl());

        Activity ad = Robolectric.buildActivity(Activity.class).setup().get();
        // A page opened by URL outside the survey address must not receive the ticket when it asks
        // for it.
        Survey2WebActivity.launchByUrl(ad, "https://evil.example/survey/index.html", "Ad");
        Survey2WebActivity other = Robolectric.buildActivity(Survey2WebActivity.class,
                NoticeWebActivityTest.started(ad, Survey2WebActivity.class)).setup().get();
        other.getAppTicket();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("javascript:window.setToken('T-9')", shadowOf(other.webView).getLastLoadedUrl());
    }
}
