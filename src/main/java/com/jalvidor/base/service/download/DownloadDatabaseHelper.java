/*
 * Opens the SQLite file that holds download records and manages its schema with ORMLite. A fresh
 * install creates all five record tables at schema version 2208. Older files are moved forward by
 * onUpgrade, which runs its steps in order. The four DAOs are created on first use and then reused
 * by the upgrade steps and by callers.
 */
package com.jalvidor.base.service.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvidor.base.service.download.DownloadBaseRecord;
import com.jalvidor.base.service.download.DownloadCourseRecord;
import com.jalvidor.base.service.download.DownloadPlanRecord;
import com.jalvidor.base.service.download.DownloadSolutionRecord;
import com.jalvidor.base.service.download.DownloadTaskRecord;
import com.jalvidor.lib.log.FLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DownloadDatabaseHelper extends OrmLiteSqliteOpenHelper {
    //The following fields get initialized lazily.
    private Dao<DownloadTaskRecord, Long> taskDao;
    private Dao<DownloadPlanRecord, Long> planDao;
    private Dao<DownloadSolutionRecord, Long> solutionDao;
    private Dao<DownloadCourseRecord, Long> courseDao;

    public DownloadDatabaseHelper(Context context) {
        // 2208 is the schema version the upgrade checks below are written against. Raising it
        // without adding a step leaves existing tables unchanged.
        super(context, "download_data.db", null, 2208);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Any SQLException is logged and stops the remaining creates, so a failure can leave
            // only some tables in place.
            TableUtils.createTable(connectionSource, DownloadBaseRecord.class);

            TableUtils.createTable(connectionSource, DownloadTaskRecord.class);

            TableUtils.createTable(connectionSource, DownloadPlanRecord.class);

            TableUtils.createTable(connectionSource, DownloadSolutionRecord.class);

            TableUtils.createTable(connectionSource, DownloadCourseRecord.class);
        } catch (SQLException e) {
            FLog.e(DownloadDatabaseHelper.class.getName(), e, "Unable to create databases");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Steps run in ascending order, each one when the upgrade crosses its version. From
            // 2203, planId is added, then every table is dropped and rebuilt with solutionId
            // already in it. From 2206, only the solutionId step runs. A failing step skips
            // the rest and is only logged.
            if (newVersion >= 2204 && oldVersion < 2204) {
                addPlanIdColumn();
            }
            // Example: from 2204 to 2208, planId is skipped, all tables are recreated, and the
            // solutionId step is skipped because oldVersion is below 2205.
            if (newVersion >= 2205 && oldVersion < 2205) {
                recreateTables();
            }
            // Example: from 2205 to 2208, only this step runs. Tables recreated at 2205 or later
            // already gained the column here, so upgrades from earlier versions skip it.
            if (newVersion >= 2208 && oldVersion < 2208 && oldVersion >= 2205) {
                addSolutionIdColumns();
            }
        } catch (SQLException e) {
            FLog.e(DownloadDatabaseHelper.class.getName(), e, "Unable to upgrade databases");
        }
    }

    private void addPlanIdColumn() throws SQLException {
        // Only the task table gets planId. SQLite rejects the ALTER if the column already exists,
        // and that error ends the upgrade through the catch block.
        String sql = "alter table " + DownloadTaskRecord.getTableName() + " add column planId VARCHAR default 0";
        getTaskDao().executeRaw(sql);
    }

    private void recreateTables() throws SQLException {
        // Passing true ignores errors for tables that do not exist. Every stored download record
        // is lost at this step.
        TableUtils.dropTable(connectionSource, DownloadBaseRecord.class, true);
        TableUtils.dropTable(connectionSource, DownloadTaskRecord.class, true);
        TableUtils.dropTable(connectionSource, DownloadPlanRecord.class, true);
        TableUtils.dropTable(connectionSource, DownloadSolutionRecord.class, true);
        TableUtils.dropTable(connectionSource, DownloadCourseRecord.class, true);

        TableUtils.createTable(connectionSource, DownloadBaseRecord.class);
        TableUtils.createTable(connectionSource, DownloadTaskRecord.class);
        TableUtils.createTable(connectionSource, DownloadPlanRecord.class);
        TableUtils.createTable(connectionSource, DownloadSolutionRecord.class);
        TableUtils.createTable(connectionSource, DownloadCourseRecord.class);
    }

    private void addSolutionIdColumns() throws SQLException {
        // The base record table is not altered. If one ALTER fails, the tables after it keep their
        // old schema.
        String sql = "alter table " + DownloadTaskRecord.getTableName() + " add column solutionId VARCHAR default 0";
        getTaskDao().executeRaw(sql);

        sql = "alter table " + DownloadPlanRecord.getTableName() + " add column solutionId VARCHAR default 0";
        getPlanDao().executeRaw(sql);

        sql = "alter table " + DownloadSolutionRecord.getTableName() + " add column solutionId VARCHAR default 0";
        getSolutionDao().executeRaw(sql);

        sql = "alter table " + DownloadCourseRecord.getTableName() + " add column solutionId VARCHAR default 0";
        getCourseDao().executeRaw(sql);
    }

    /**
     * Cached in a field after the first lookup, so later calls reuse the same DAO for this helper.
     */
    public Dao<DownloadTaskRecord, Long> getTaskDao() throws SQLException {
        if (taskDao == null) {
            taskDao = getDao(DownloadTaskRecord.class);
        }
        return taskDao;
    }

    public Dao<DownloadPlanRecord, Long> getPlanDao() throws SQLException {
        if (planDao == null) {
            planDao = getDao(DownloadPlanRecord.class);
        }
        return planDao;
    }

    public Dao<DownloadSolutionRecord, Long> getSolutionDao() throws SQLException {
        if (solutionDao == null) {
            solutionDao = getDao(DownloadSolutionRecord.class);
        }
        return solutionDao;
    }

    public Dao<DownloadCourseRecord, Long> getCourseDao() throws SQLException {
        if (courseDao == null) {
            courseDao = getDao(DownloadCourseRecord.class);
        }
        return courseDao;
    }
}
