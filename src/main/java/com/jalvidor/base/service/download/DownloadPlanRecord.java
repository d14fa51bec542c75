package com.jalvidor.base.service.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A plan with downloads. Only the schema uses it so far.
 */
@DatabaseTable(tableName = DownloadPlanRecord.TABLE_NAME)
public class DownloadPlanRecord extends DownloadBaseRecord {

    static final String TABLE_NAME = "download_plan";

    @DatabaseField
    public String planId;
    @DatabaseField
    public String solutionId;

    public static String getTableName() {
        return TABLE_NAME;
    }
}
