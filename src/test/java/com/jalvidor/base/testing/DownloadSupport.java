package com.jalvidor.base.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.lib.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Shared steps of the push, network and course-download tests: a logged-in user, a course package
 * served by the TestServer, and a fresh DownloadManager for the test's application.
 */
public class DownloadSupport {

    public static final String CHAPTERS = "[{\"name\":\"Chapter 1\",\"nodes\":[{\"id\":1,\"name\":\"Intro\",\"url\":\"nodes/n1.html\"},"
            + "{\"id\":2,\"name\":\"Video\",\"url\":\"http://cdn/v.mp4\"}]}]";

    public static ElnAppRuntime runtime() {
        return (ElnAppRuntime) BaseApplication.getInstance().getAppRuntime();
    }

    public static void logIn() {
        LoginUser user = new LoginUser();
        user.user_id = "42";
        LoginUser.updateUserBean(user);
        runtime().setSession(1);
    }

    /** The singleton outlives the test's application under Robolectric: the next use reads this test's database. */
    public static void newDownloadManager() throws Exception {
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A course package: course.json, chapters.json and a node file of incompressible bytes. */
    public static byte[] coursePackage(String courseName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("course.json"));
            zip.write(("{\"course_name\":\"" + courseName + "\"}").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("chapters.json"));
            zip.write(CHAPTERS.getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("nodes/n1.html"));
            byte[] node = new byte[256 * 1024];
            new Random(1).nextBytes(node);
            zip.write(node);
        }
        return bytes.toByteArray();
    }

    /** The download address answers the package's relative address; the package comes slowly. */
    @SuppressWarnings("unchecked")
    public static void serveCourse(TestServer server, String planId, String solutionId, String courseId, byte[] zip) throws Exception {
        String pkg = "pkg/" + courseId + ".zip";
        server.answer("plan/" + planId + "/solution/" + solutionId + "/course/" + courseId + "/download", 200, "\"/" + pkg + "\"");
        Field answers = TestServer.class.getDeclaredField("answers");
        answers.setAccessible(true);
        ((Map<String, MockResponse>) answers.get(server)).put(pkg,
                new MockResponse().setBody(new Buffer().write(zip)).throttleBody(16 * 1024, 100, TimeUnit.MILLISECONDS));
    }

    /** Whether a shown view under root reads text. */
    public static boolean showsText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static void waitForState(DownloadTask task, DownloadState state) {
        TestServer.waitFor(() -> task.getInfo().downloadState == state);
    }

    /** Queues a course and waits until it is downloaded. */
    public static DownloadTask downloadCourse(TestServer server, String planId, String solutionId, String courseId, String name) throws Exception {
        serveCourse(server, planId, solutionId, courseId, coursePackage(name));
        DownloadTask task = DownloadManager.getInstance().addTask(planId, solutionId, courseId, name);
        waitForState(task, DownloadState.DONE);
        return task;
    }
}
