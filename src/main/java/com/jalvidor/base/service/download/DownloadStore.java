/*
 * Wraps the task and course DAOs of DownloadDatabaseHelper. Course rows are found by their planId,
 * solutionId and courseId values through idsOf, not by row id, so a task and its offline course
 * are linked only by that triple. Loading, saving and deleting tasks, and loading courses, log an
 * SQLException and carry on. saveCourse instead throws it, so DownloadTask's catch turns a failed
 * save into a failed download.
 */
package com.jalvidor.base.service.download;

import android.content.Context;

import com.jalvidor.lib.log.FLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download records in the database. A failing read or write is logged; reads then answer
 * nothing.
 */
public class DownloadStore {

    private final DownloadDatabaseHelper helper;

    DownloadStore(Context context) {
        helper = new DownloadDatabaseHelper(context);
    }

    List<DownloadTaskRecord> loadTasks() {
        try {
            return helper.getTaskDao().queryForAll();
        } catch (SQLException e) {
            FLog.e("DownloadStore", e, "Unable to load download tasks");
            // On failure this returns an empty list, so DownloadManager starts with no tasks
            // instead of crashing.
            return new ArrayList<>();
        }
    }

    void saveTask(DownloadTaskRecord record) {
        try {
            // A record with a null id is inserted and gets its generated id; otherwise the row
            // with that id is updated.
            helper.getTaskDao().createOrUpdate(record);
        } catch (SQLException e) {
            FLog.e("DownloadStore", e, "Unable to save download task " + record.courseId);
        }
    }

    /**
     * Removes the task and its offline course.
     */
    void deleteTask(DownloadTaskRecord record) {
        try {
            // A task that was never saved has no id. Its course rows are still removed below by
            // the triple.
            if (record.id != null) {
                helper.getTaskDao().deleteById(record.id);
            }
            Dao<DownloadCourseRecord, Long> dao = helper.getCourseDao();
            // Deletes every course row that matches the triple, which is nothing when none is
            // found.
            dao.delete(dao.queryForFieldValuesArgs(idsOf(record)));
        } catch (SQLException e) {
            FLog.e("DownloadStore", e, "Unable to delete download task " + record.courseId);
        }
    }

    /**
     * Keeps the unpacked course for offline reading, in place of an earlier copy.
     */
    void saveCourse(DownloadTaskRecord record, String offlineJson, String chapterJson) throws SQLException {
        Dao<DownloadCourseRecord, Long> dao = helper.getCourseDao();
        List<DownloadCourseRecord> found = dao.queryForFieldValuesArgs(idsOf(record));
        // Reusing the first match makes the new copy replace the old row instead of adding a
        // duplicate. If several rows match, only the first is updated.
        DownloadCourseRecord course = found.isEmpty() ? new DownloadCourseRecord() : found.get(0);
        course.planId = record.planId;
        course.solutionId = record.solutionId;
        course.courseId = record.courseId;
        course.offlineJson = offlineJson;
        course.chapterJson = chapterJson;
        dao.createOrUpdate(course);
    }

    /**
     * The downloaded course of the task, or null.
     */
    public DownloadCourseRecord loadCourseInfo(DownloadTaskRecord record) {
        try {
            List<DownloadCourseRecord> found = helper.getCourseDao().queryForFieldValuesArgs(idsOf(record));
            return found.isEmpty() ? null : found.get(0);
        } catch (SQLException e) {
            FLog.e("DownloadStore", e, "Unable to load course " + record.courseId);
            return null;
        }
    }

    /**
     * The chapters of the downloaded course as JSON, or null.
     */
    public String loadChapters(DownloadTaskRecord record) {
        DownloadCourseRecord course = loadCourseInfo(record);
        // Null covers both a course that is not stored and a lookup that failed.
        return course == null ? null : course.chapterJson;
    }

    private static Map<String, Object> idsOf(DownloadTaskRecord record) {
        // The keys are column names. ORMLite names columns after the fields by default, and these
        // keys are the same as DownloadCourseRecord's field names.
        Map<String, Object> ids = new HashMap<>();
        ids.put("planId", record.planId);
        ids.put("solutionId", record.solutionId);
        ids.put("courseId", record.courseId);
        return ids;
    }
}
