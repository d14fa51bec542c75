/*
 * Robolectric tests of the downloaded-course detail screen, run against a local test server. Each
 * test first makes a new download manager. It then either finishes a course download through the
 * shared support helpers or starts one that the server refuses. The screen is opened through its
 * own launch method, so the intent under test is the one the screen builds. The first test reads a
 * chapter offline and then deletes the course. The second checks that a task whose files never
 * arrived shows the damaged-resource message.
 */
package com.jalvidor.base.ui.activity;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.base.testing.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.jalvidor.base.testing.DownloadSupport.downloadCourse;
import static com.jalvidor.base.testing.DownloadSupport.newDownloadManager;
import static com.jalvidor.base.testing.DownloadSupport.showsText;
import static com.jalvidor.base.testing.DownloadSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadDetailActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test works with the manager this helper creates rather
        // than one left over from an earlier test.
        newDownloadManager();
    }

    /**
     * Catches the intent that launch() starts by overriding startActivity on a wrapped application
     * context. It then builds and sets up the activity from that intent. This relies on launch
     * calling startActivity on the given context before it returns; the one-slot array lets the
     * anonymous subclass hand the intent back.
     */
    private static DownloadDetailActivity open(String planId, String solutionId, String courseId) {
        Intent[] started = new Intent[1];
        DownloadDetailActivity.launch(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        }, planId, solutionId, courseId);
        return Robolectric.buildActivity(DownloadDetailActivity.class, started[0]).setup().get();
    }

    @Test
    public void aDownloadedCourseReadsOfflineAndIsDeletedOnALongPress() throws Exception {
        downloadCourse(server, "1", "2", "3", "Algebra");
        // The download itself made requests; clearing them here lets the emptiness check below
        // prove the chapter was read from disk with no network call.
        server.requests.clear();
        DownloadDetailActivity screen = open("1", "2", "3");
        ListView chapters = (ListView) screen.findViewById(R.id.lv_chapter);
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals("Chapter 1", chapters.getAdapter().getItem(0));
        assertEquals("Algebra", screen.getCourseInfo().getCourse_name());

        // Clicks list position 1, id 1; the click is expected to start the browser screen with a
        // file: URL for that chapter.
        chapters.performItemClick(null, 1, 1);
        Intent node = shadowOf(screen).getNextStartedActivity();
        BrowserHomeActivity browser = Robolectric.buildActivity(BrowserHomeActivity.class, node).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.web_node);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL uses the file: scheme, so the Uri path is the local path of the chapter
        // file on disk.
        File file = new File(Uri.parse(url).getPath());
        assertTrue(url, url.startsWith("file:") && file.exists());
        assertTrue(server.requests.isEmpty());

        // A long press on the title bar's right slot opens a confirm dialog. Its OK button deletes
        // the task and finishes the screen.
        screen.findViewById(R.id.title_right_rl).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertTrue(screen.isFinishing());
        assertNull(DownloadManager.getInstance().getTask("1", "2", "3"));
        // The files are removed after the task is gone, so the test polls. It waits until the
        // chapter file's grandparent folder no longer exists.
        TestServer.waitFor(() -> !file.getParentFile().getParentFile().exists());
    }

    @Test
    public void aCourseWithoutItsFilesShowsThemDamaged() throws Exception {
        // A 500 for this course's download means task 9 never gets its files.
        server.answer("plan/1/solution/2/course/9/download", 500, "{}");
        DownloadTask task = DownloadManager.getInstance().addTask("1", "2", "9", "Lost");
        // After the failed download the task is expected to settle in TOSTART, with no files on
        // disk.
        waitForState(task, DownloadState.TOSTART);
        DownloadDetailActivity screen = open("1", "2", "9");
        // showsText searches the whole decor view tree for the damaged-resources string.
        assertTrue(showsText(screen.getWindow().getDecorView(), screen.getString(R.string.course_resources_damage_try_again)));
    }
}
