package com.jalvidor.base.service.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A plan's solution with downloads. Only the schema uses it so far.
 */
@DatabaseTable(tableName = DownloadSolutionRecord.TABLE_NAME)
public class DownloadSolutionRecord extends DownloadBaseRecord {

    static final String TABLE_NAME = "download_solution";

    @DatabaseField
    public String planId;
    @DatabaseField
    public String solutionId;

    public static String getTableName() {
        return TABLE_NAME;
    }
}
