package com.jalvidor.base.service.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The id every download record has; the other records extend it.
 */
@DatabaseTable(tableName = "download_base")
public class DownloadBaseRecord {

    @DatabaseField(generatedId = true)
    public Long id;
}
