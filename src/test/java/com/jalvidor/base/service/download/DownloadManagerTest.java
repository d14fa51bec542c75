/*
 * Tests the course download manager under Robolectric against a TestServer that answers each
 * course's package address and then serves the zip slowly. Before each test, setUp clears the
 * DownloadManager singleton and registers an observer that copies progress positions and delete
 * responses into thread-tolerant lists. The tests start, pause, resume, delete and fail tasks,
 * then wait on each task's state with waitForState, which runs the main looper while it polls.
 * Some tests clear the singleton partway through to check what a new manager reads back from its
 * store.
 */
package com.jalvidor.base.service.download;

import android.content.Intent;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.CourseDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.jalvidor.base.testing.DownloadSupport.coursePackage;
import static com.jalvidor.base.testing.DownloadSupport.newDownloadManager;
import static com.jalvidor.base.testing.DownloadSupport.runtime;
import static com.jalvidor.base.testing.DownloadSupport.serveCourse;
import static com.jalvidor.base.testing.DownloadSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Positions arrive in order; the first test expects more than two of them, with the last equal
     * to totalSize.
     */
    private final List<Long> progress = new CopyOnWriteArrayList<>();
    private final List<ApiResponse> deleted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Without this reset, getInstance would return a manager that belongs to an earlier test's
        // application and database.
        newDownloadManager();
        runtime().addObserver(new ActionObserver() {
            @Override
            public void onCourseZipDownloadProgress(String courseId, long curPos) {
                progress.add(curPos);
            }

            @Override
            public void onCourseZipDownloadDelete(ApiResponse response) {
                deleted.add(response);
            }
        });
    }

    private DownloadManager manager() {
        return DownloadManager.getInstance();
    }

    @Test
    public void downloadsAndUnpacksWithProgressKeepsTheCourseAndSurvivesARestart() throws Exception {
        // serveCourse makes the download address answer "/pkg/3.zip" and sends the zip in 16 KB
        // slices every 100 ms, so the 256 KB incompressible node file takes about sixteen slices
        // and yields several progress calls.
        serveCourse(server, "1", "2", "3", coursePackage("Algebra"));
        DownloadTask task = manager().addTask("1", "2", "3", "Algebra");
        // addTask starts the only queued task at once, so the task is already DOWNLOADING when
        // addTask returns.
        assertEquals(DownloadState.DOWNLOADING, task.getInfo().downloadState);
        waitForState(task, DownloadState.DONE);
        // TestServer.take discards any request it passes over, so these two takes also prove the
        // address request came before the package request.
        server.take("plan/1/solution/2/course/3/download");
        server.take("pkg/3.zip");

        long size = task.getInfo().totalSize;
        assertTrue(progress.toString(), progress.size() > 2 && progress.get(progress.size() - 1) == size);
        assertEquals(size, task.getInfo().progress);
        DownloadCourseRecord course = manager().getStore().loadCourseInfo(task.getRecord());
        assertEquals("{\"course_name\":\"Algebra\"}", course.offlineJson);
        String chapters = manager().getStore().loadChapters(task.getRecord());
        File node = new File(task.getFolder(), "nodes/n1.html");
        // The stored chapters escape slashes as \/, so both expected strings are written in that
        // form: the local file uri that replaced nodes/n1.html, and the remote video address,
        // which is left unchanged.
        assertTrue(chapters, chapters.contains(android.net.Uri.fromFile(node).toString().replace("/", "\\/"))
                && chapters.contains("http:\\/\\/cdn\\/v.mp4"));
        assertTrue(node.exists());
        // The zip is gone once it has been unpacked.
        assertFalse(new File(task.getFolder(), "course.zip").exists());

        // A new manager rebuilds the task from the store, so it is a different object with the
        // same state, name and course JSON.
        newDownloadManager();
        DownloadTask restored = manager().getTask("1", "2", "3");
        assertNotSame(task, restored);
        assertEquals(DownloadState.DONE, restored.getInfo().downloadState);
        assertEquals("Algebra", restored.getInfo().courseName);
        assertEquals(course.offlineJson, manager().getStore().loadCourseInfo(restored.getRecord()).offlineJson);
    }

    @Test
    public void theCourseDetailsDownloadButtonQueuesTheCourse() throws Exception {
        server.answer("plan/1/solution/2/course/3", 200, "{\"course_id\":3,\"course_name\":\"Algebra\"}");
        serveCourse(server, "1", "2", "3", coursePackage("Algebra"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("plan_id", 1L).putExtra("solution_id", 2L).putExtra("course_id", 3L);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.tv_course_name);
        // Waiting for the detail reply to show the name ensures the course name is bound before
        // the download button is tapped.
        TestServer.waitFor(() -> "Algebra".contentEquals(name.getText()));
        detail.findViewById(R.id.tv_course_download).performClick();
        DownloadTask task = manager().getTask("1", "2", "3");
        assertEquals("Algebra", task.getInfo().courseName);
        waitForState(task, DownloadState.DONE);
    }

    @Test
    public void oneRunsAtATimeAndAPausedOneResumesThenIsDeleted() throws Exception {
        serveCourse(server, "1", "2", "3", coursePackage("Algebra"));
        serveCourse(server, "1", "2", "4", coursePackage("Geometry"));
        DownloadTask first = manager().addTask("1", "2", "3", "Algebra");
        DownloadTask second = manager().addTask("1", "2", "4", "Geometry");
        // Only one task runs at a time, so the second waits in TOSTART.
        assertEquals(DownloadState.TOSTART, second.getInfo().downloadState);

        TestServer.waitFor(() -> first.getInfo().progress > 0);
        // Throttling keeps the first task partway through its download when it is paused.
        assertTrue(first.getInfo().progress < first.getInfo().totalSize);
        first.pause();
        assertEquals(DownloadState.PAUSED, first.getInfo().downloadState);
        // Pausing the first task lets the queue move on, and the second task finishing leaves the
        // first one PAUSED.
        waitForState(second, DownloadState.DONE);
        assertEquals(DownloadState.PAUSED, first.getInfo().downloadState);
        assertFalse(new File(first.getFolder(), "course.zip").exists());

        first.resume(false);
        // After resume(false), the test calls startQueue to run the task to DONE.
        manager().startQueue();
        waitForState(first, DownloadState.DONE);
        File folder = first.getFolder();
        assertTrue(new File(folder, "nodes/n1.html").exists());

        first.delete();
        assertNull(manager().getTask("1", "2", "3"));
        // The task and its stored course are gone as soon as delete returns, but the folder
        // removal and the delete hook come later, hence the wait.
        assertNull(manager().getStore().loadCourseInfo(first.getRecord()));
        TestServer.waitFor(() -> !folder.exists() && deleted.size() == 1);
        assertEquals("3", deleted.get(0).extras.getString("courseId"));
        // A new manager finds only course 4, which shows the delete was persisted.
        newDownloadManager();
        assertEquals(1, manager().getTasks().size());
        assertEquals("4", manager().getTasks().get(0).getInfo().courseId);
    }

    @Test
    public void failuresStopTheTaskAndTheQueueGoesOn() throws Exception {
        // The server refuses the package address: the task waits to be started again.
        server.answer("plan/1/solution/2/course/3/download", 500, "{}");
        // When the address answers 500, the task falls back to TOSTART instead of STOPPED.
        DownloadTask refused = manager().addTask("1", "2", "3", "Refused");
        server.take("plan/1/solution/2/course/3/download");
        waitForState(refused, DownloadState.TOSTART);

        // The package is missing, then damaged: each stops, and the next one starts.
        server.answer("plan/1/solution/2/course/5/download", 200, "\"pkg/missing.zip\"");
        serveCourse(server, "1", "2", "6", "no zip".getBytes());
        // Course 5's package path has no answer, so TestServer returns 404; course 6's bytes are
        // not a zip. Each task ends STOPPED, and the queue starts the next one.
        DownloadTask missing = manager().addTask("1", "2", "5", "Missing");
        DownloadTask damaged = manager().addTask("1", "2", "6", "Damaged");
        waitForState(missing, DownloadState.STOPPED);
        waitForState(damaged, DownloadState.STOPPED);
        // A package that fails to unpack stores no course info.
        assertNull(manager().getStore().loadCourseInfo(damaged.getRecord()));
        refused.delete();

        // A download the process left running waits to be resumed; logging out stops a waiting one.
        serveCourse(server, "1", "2", "8", coursePackage("Running"));
        // With the other tasks stopped or deleted, course 8 starts at once.
        assertEquals(DownloadState.DOWNLOADING, manager().addTask("1", "2", "8", "Running").getInfo().downloadState);
        newDownloadManager();
        DownloadTask restored = manager().getTask("1", "2", "8");
        // A task that was downloading when the manager was rebuilt reads back as STOPPED.
        assertEquals(DownloadState.STOPPED, restored.getInfo().downloadState);
        restored.resume(false);
        // stopAll also moves a task waiting to run into STOPPED.
        manager().stopAll();
        assertEquals(DownloadState.STOPPED, restored.getInfo().downloadState);
    }
}
