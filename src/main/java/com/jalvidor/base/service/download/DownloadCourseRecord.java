package com.jalvidor.base.service.download;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloaded course as it is read offline: the course info and its chapters as JSON, the
 * chapters' node addresses pointing at the unpacked files.
 */
@DatabaseTable(tableName = DownloadCourseRecord.TABLE_NAME)
public class DownloadCourseRecord extends DownloadBaseRecord {

    static final String TABLE_NAME = "download_course";

    @DatabaseField
    public String planId;
    @DatabaseField
    public String solutionId;
    @DatabaseField
    public String courseId;
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String offlineJson;
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String chapterJson;

    public static String getTableName() {
        return TABLE_NAME;
    }
}
