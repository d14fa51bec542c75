/*
 * Robolectric tests for the log export screen. They write hourly log files into FilePaths.LOG_DIR,
 * named with TimeUtil.formatHour, enter an hour range, and press export. Each test then checks
 * either a share chooser with a content Uri to a zip of that range, or the marks and toasts shown
 * for bad input. A worker thread named logExport is counted to check that destroying the screen
 * ends it.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.widget.*;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.widget.TimeUtil;
import com.jalvidor.base.testing.T8Support;
import com.jalvidor.base.testing.TestServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogExportActivityTest {

    /**
     * now is read once, so hour and hourBefore always lie exactly 3600000 ms (one hour) apart,
     * even across an hour boundary.
     */
    private final long now = System.currentTimeMillis();
    private final String hour = TimeUtil.formatHour(now);
    private final String hourBefore = TimeUtil.formatHour(now - 3600000L);
    private ActivityController<LogExportActivity> controller;
    private LogExportActivity activity;

    @Before
    public void open() {
        // Storage is marked mounted before the activity is built, so the screen sees it mounted
        // during setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        T8Support.keepAppFolder();
        controller = Robolectric.buildActivity(LogExportActivity.class).setup();
        activity = controller.get();
    }

    private static long workers() {
        // Counts live threads named logExport; the test compares the count before and after
        // destroy.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "logExport".equals(t.getName())).count();
    }

    private EditText edit(int id) {
        return (EditText) activity.findViewById(id);
    }

    private static void log(String hour) throws Exception {
        // The log directory may not exist yet, so it is created before writing.
        new File(FilePaths.LOG_DIR).mkdirs();
        // Each file holds one line for its hour and is named DEMOAPP.<hour>.log.
        try (FileWriter writer = new FileWriter(FilePaths.LOG_DIR + "DEMOAPP." + hour + ".log")) {
            writer.write("line of " + hour);
        }
    }

    @Test
    public void logsOfTheRangeAreZippedAndShared() throws Exception {
        log(hourBefore);
        log(hour);
        edit(R.id.editStartHour).setText(hourBefore);
        activity.findViewById(R.id.start_export).performClick();
        // peek leaves the intent in place for getNextStartedActivity below.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        String name = stream.getLastPathSegment();
        // The zip name ends with the start hour and end hour of the range.
        assertTrue(name, name.endsWith("." + hourBefore + "." + hour + ".zip"));

        List<String> entries = new ArrayList<>();
        // The zip is opened in LOG_DIR under the Uri's last path segment, so it is written there.
        try (ZipFile zip = new ZipFile(FilePaths.LOG_DIR + name)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.add(entry.getName());
            }
        }
        // Both files are in the zip, older hour first.
        assertEquals("[DEMOAPP." + hourBefore + ".log, DEMOAPP." + hour + ".log]", entries.toString());
    }

    @Test
    public void aFailedZipSaysSoAndClosingEndsTheWorker() throws Exception {
        Message failed = Message.obtain();
        // Message code 2 is handled directly and must raise the zip-failure toast.
        failed.what = 2;
        activity.handleMessage(failed);
        assertEquals("压缩文件创建失败。", ShadowToast.getTextOfLatestToast());

        long workers = workers();
        controller.pause().stop().destroy();
        // Destroy must end exactly one logExport thread.
        TestServer.waitFor(() -> workers() == workers - 1);
    }

    @Test
    public void badRangesAreMarkedAndNothingIsShared() throws Exception {
        // After export, a text that is not an hour is marked with ⓧ and the start field shows the
        // current hour.
        edit(R.id.editEndHour).setText("soon");
        activity.findViewById(R.id.start_export).performClick();
        assertEquals(hour, edit(R.id.editStartHour).getText().toString());
        assertEquals("soonⓧ", edit(R.id.editEndHour).getText().toString());

        edit(R.id.editEndHour).setText(hourBefore);
        activity.findViewById(R.id.start_export).performClick();
        // An end before the start marks the start field and raises the ordering toast.
        assertEquals(hour + "ⓧ", edit(R.id.editStartHour).getText().toString());
        assertEquals("起始时间不能比终止时间大。", ShadowToast.getTextOfLatestToast());

        // an hour with no log file
        String empty = TimeUtil.formatHour(now - 48 * 3600000L);
        edit(R.id.editStartHour).setText(empty);
        edit(R.id.editEndHour).setText(empty);
        activity.findViewById(R.id.start_export).performClick();
        assertEquals("找不到日志文件。", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).peekNextStartedActivity() != null);
    }
}
