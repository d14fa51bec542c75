package com.jalvidor.base.service.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.jalvidor.base.testing.DownloadSupport.newDownloadManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app opens a download database an older version left: the records survive from 2205 on,
 * older ones are dropped, and every table ends in the current shape.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseHelperTest {

    @Before
    public void setUp() throws Exception {
        newDownloadManager();
    }

    private static void oldDatabase(int version) {
        // 2204 is the first layout with planId: 2203 gives tables without it, and 2206 gives
        // planId with plan 11.
        boolean withPlan = version >= 2204;
        String plan = withPlan ? ", planId VARCHAR" : "";
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("download_data.db"), null);
        // download_base only has an id, and that is all assertCurrentShape checks for it.
        db.execSQL("CREATE TABLE download_base (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE download_task (id INTEGER PRIMARY KEY AUTOINCREMENT, courseId VARCHAR, courseName VARCHAR,"
                + " downloadState VARCHAR, progress BIGINT, totalSize BIGINT, createTime BIGINT" + plan + ")");
        db.execSQL("CREATE TABLE download_plan (id INTEGER PRIMARY KEY AUTOINCREMENT" + plan + ")");
        db.execSQL("CREATE TABLE download_solution (id INTEGER PRIMARY KEY AUTOINCREMENT" + plan + ")");
        db.execSQL("CREATE TABLE download_course (id INTEGER PRIMARY KEY AUTOINCREMENT, courseId VARCHAR, offlineJson VARCHAR,"
                + " chapterJson VARCHAR" + plan + ")");
        // One finished task for course 5 and its course row, inserted before planId is set so the
        // same inserts serve every version.
        db.execSQL("INSERT INTO download_task (courseId, courseName, downloadState, progress, totalSize, createTime)"
                + " VALUES ('5', 'Old', 'DONE', 9, 9, 1)");
        db.execSQL("INSERT INTO download_course (courseId, offlineJson, chapterJson) VALUES ('5', '{}', '[]')");
        if (withPlan) {
            db.execSQL("UPDATE download_task SET planId = '11'");
            db.execSQL("UPDATE download_course SET planId = '11'");
        }
        // setVersion stores SQLite's user_version, which is the version the app sees when it opens
        // the file.
        db.setVersion(version);
        db.close();
    }

    private static Set<String> columns(String table) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("download_data.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                // Column 1 of table_info is the column name.
                columns.add(cursor.getString(1));
            }
        }
        db.close();
        return columns;
    }

    private static void assertCurrentShape() {
        assertTrue(columns("download_base").contains("id"));
        for (String table : new String[]{"download_task", "download_plan", "download_solution", "download_course"}) {
            // The table name followed by its columns is the failure message.
            assertTrue(table + columns(table), columns(table).containsAll(Arrays.asList("planId", "solutionId")));
        }
    }

    @Test
    public void aRecordFrom2206KeepsItsCourseUnderSolutionZero() {
        oldDatabase(2206);
        List<DownloadTask> tasks = DownloadManager.getInstance().getTasks();
        assertEquals(1, tasks.size());
        DownloadTaskRecord record = tasks.get(0).getRecord();
        assertEquals("11", record.planId);
        // The 2206 layout has no solutionId, so the kept record gets "0".
        assertEquals("0", record.solutionId);
        assertEquals(DownloadState.DONE, record.downloadState);
        // The course row's offlineJson also survives and is found through the record.
        assertEquals("{}", DownloadManager.getInstance().getStore().loadCourseInfo(record).offlineJson);
        assertCurrentShape();
    }

    @Test
    public void aDatabaseFrom2203StartsEmptyInTheCurrentShape() throws Exception {
        oldDatabase(2203);
        // 2203 is below the kept range, so its one task is gone.
        assertEquals(0, DownloadManager.getInstance().getTasks().size());
        assertCurrentShape();
        DownloadTaskRecord record = new DownloadTaskRecord();
        record.planId = "1";
        record.solutionId = "2";
        record.courseId = "3";
        // Saving a record and reading it back through a fresh manager shows that the upgraded
        // tables store solutionId.
        DownloadManager.getInstance().getStore().saveTask(record);
        newDownloadManager();
        assertEquals("2", DownloadManager.getInstance().getTask("1", "2", "3").getRecord().solutionId);
    }
}
