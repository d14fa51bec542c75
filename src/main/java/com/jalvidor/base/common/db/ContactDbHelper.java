/*
 * Stores MomentContact rows in the table "moment_contact" of "contacts.db" through ORMLite, with
 * the table mapping built in code from six field names. saveContact replaces any row with the same
 * owner and user. getLatestContacts returns at most 20 rows for one owner, newest lastContactTime
 * first. SQL errors are logged, not thrown.
 */
package com.jalvidor.base.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.jalvidor.base.ui.moment.entity.MomentContact;
import com.jalvidor.lib.log.FLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recently chosen contacts of each signed-in user, kept on the device. Saving a contact again
 * moves it to the front.
 */
public class ContactDbHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "ContactDbHelper";
    /**
     * Each name must match a MomentContact field. ownerId keeps each signed-in user's rows
     * separate.
     */
    private static final String[] FIELDS = {"userId", "userName", "deptName", "headerImageUrl", "lastContactTime", "ownerId"};
    private static final int LATEST_COUNT = 20;

    private final DatabaseTableConfig<MomentContact> tableConfig;

    public ContactDbHelper(Context context) {
        super(context, "contacts.db", null, 1);
        List<DatabaseFieldConfig> fields = new ArrayList<>();
        for (String name : FIELDS) {
            fields.add(new DatabaseFieldConfig(name));
        }
        tableConfig = new DatabaseTableConfig<>(MomentContact.class, "moment_contact", fields);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, tableConfig);
        } catch (SQLException e) {
            FLog.e(TAG, e, "create table");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The DAO has no id type (Void), so rows are found and deleted only through column queries, as
     * saveContact does.
     */
    private Dao<MomentContact, Void> dao() throws SQLException {
        return DaoManager.createDao(getConnectionSource(), tableConfig);
    }

    public void saveContact(MomentContact contact) {
        try {
            Dao<MomentContact, Void> dao = dao();
            DeleteBuilder<MomentContact, Void> delete = dao.deleteBuilder();
            // SelectArg binds the ids as query parameters instead of putting them into the SQL
            // text.
            delete.where().eq("ownerId", new SelectArg(contact.getOwnerId())).and().eq("userId", new SelectArg(contact.getUserId()));
            // Deleting first keeps at most one row per owner and user pair. The new row then
            // carries the caller's lastContactTime, which decides its place in getLatestContacts.
            delete.delete();
            dao.create(contact);
        } catch (SQLException e) {
            FLog.e(TAG, e, "saveContact");
        }
    }

    /** The owner's latest contacts, most recent first. */
    public List<MomentContact> getLatestContacts(String ownerId) {
        try {
            // Example: if an owner has 25 rows, only the 20 with the greatest lastContactTime are
            // returned, because the limit applies after the ownerId filter and the ordering.
            return dao().queryBuilder().orderBy("lastContactTime", false).limit((long) LATEST_COUNT)
                    .where().eq("ownerId", new SelectArg(ownerId)).query();
        } catch (SQLException e) {
            FLog.e(TAG, e, "getLatestContacts");
            // Callers get an empty list, not null, when the query fails.
            return Collections.emptyList();
        }
    }
}
