/*
 * Maps one row of the download_task table through ORMLite: each @DatabaseField member becomes a
 * column, and getTableName returns the same name the annotation uses.
 */
package com.jalvidor.base.service.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One course download: its ids (numbers kept as text), name, state and progress in bytes.
 */
@DatabaseTable(tableName = DownloadTaskRecord.TABLE_NAME)
public class DownloadTaskRecord extends DownloadBaseRecord {

    static final String TABLE_NAME = "download_task";

    @DatabaseField
    public String planId;
    @DatabaseField
    public String solutionId;
    @DatabaseField
    public String courseId;
    @DatabaseField
    public String courseName;
    @DatabaseField
    public DownloadState downloadState;
    @DatabaseField
    public long progress;
    @DatabaseField
    public long totalSize;
    @DatabaseField
    public long createTime;

    public static String getTableName() {
        return TABLE_NAME;
    }
}
