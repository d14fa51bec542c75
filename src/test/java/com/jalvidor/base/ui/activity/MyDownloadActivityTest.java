/*
 * Robolectric tests of the downloads screen, which lists download manager tasks as rows of name
 * and state. DownloadSupport helpers set up a manager before each test, serve course packages from
 * the TestServer rule and run downloads to completion, so rows reflect real task states. A tap
 * opens a finished download's detail screen or pauses and resumes an unfinished one; a long press
 * asks for confirmation before deleting.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import static com.jalvidor.base.testing.DownloadSupport.coursePackage;
import static com.jalvidor.base.testing.DownloadSupport.downloadCourse;
import static com.jalvidor.base.testing.DownloadSupport.newDownloadManager;
import static com.jalvidor.base.testing.DownloadSupport.serveCourse;
import static com.jalvidor.base.testing.DownloadSupport.showsText;
import static com.jalvidor.base.testing.DownloadSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private MyDownloadActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so no task carries over; the empty-list check in the second test
        // depends on it.
        newDownloadManager();
    }

    private void open() {
        screen = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        list = (ListView) screen.findViewById(R.id.lv_download);
    }

    /**
     * Builds the row view at the position and joins its name and state text, for example "Algebra
     * / Downloaded".
     */
    private String row(int position) {
        android.view.View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.tv_download_name)).getText() + " / "
                + ((TextView) view.findViewById(R.id.tv_download_state)).getText();
    }

    @Test
    public void listsTheDownloadsAndATapOpensPausesOrResumesOne() throws Exception {
        // Course 3 under plan 1 and solution 2 is fully downloaded before the screen opens, so it
        // is row 0; course 4 is only served, so the task added below has something to fetch.
        downloadCourse(server, "1", "2", "3", "Algebra");
        serveCourse(server, "1", "2", "4", coursePackage("Geometry"));
        open();
        assertEquals("Algebra / Downloaded", row(0));
        DownloadTask running = DownloadManager.getInstance().addTask("1", "2", "4", "Geometry");
        // The regex needs a percent of at least 1, so the wait passes only once bytes have
        // arrived; the new task appears as row 1.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2 && row(1).matches("Geometry / Downloading [1-9]\\d*%"));

        // A tap on an unfinished download pauses it; a second tap sets it back to DOWNLOADING, and
        // it then runs to DONE.
        list.performItemClick(null, 1, 1);
        assertEquals("Geometry / Paused", row(1));
        list.performItemClick(null, 1, 1);
        assertEquals(DownloadState.DOWNLOADING, running.getInfo().downloadState);
        waitForState(running, DownloadState.DONE);
        TestServer.waitFor(() -> "Geometry / Downloaded".equals(row(1)));

        // Tapping a finished download opens its detail screen with the plan, solution and course
        // ids as extras.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("plan_id"));
        assertEquals("2", detail.getStringExtra("solution_id"));
        assertEquals("3", detail.getStringExtra("course_id"));
    }

    @Test
    public void aLongPressDeletesTheDownloadOnceConfirmed() throws Exception {
        open();
        assertTrue(showsText(screen.getWindow().getDecorView(), screen.getString(R.string.my_download_empty)));
        downloadCourse(server, "1", "2", "3", "Algebra");
        // The screen is opened again so its list picks up the task downloaded after the first
        // opening.
        open();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Cancel in the confirm dialog keeps the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel).performClick();
        assertEquals(1, list.getAdapter().getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Confirming removes both the row and the manager's task, and the empty text shows again.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertNull(DownloadManager.getInstance().getTask("1", "2", "3"));
        assertTrue(showsText(screen.getWindow().getDecorView(), screen.getString(R.string.my_download_empty)));
    }
}
