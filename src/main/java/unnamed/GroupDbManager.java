/*
 * Stores groups as rows of group_entity keyed by group_id, reading and writing through the
 * Database wrapper. Every method goes through database(), which opens im.db and creates the table
 * on first use, so no setup call is needed first. saveGroup overwrites any row with the same id.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.blankj.utilcode.util.Utils;
import com.prinotro.imsdk.db.greendao.GroupEntity;

/**
 * The local groups, in the group_entity table of the app's im.db, opened on first use.
 */
public class GroupDbManager {
    public static final GroupDbManager INSTANCE = new GroupDbManager();

    public Database database;

    public static GroupDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * The CREATE runs each time the file is opened here and, with IF NOT EXISTS, leaves an
     * existing table and its rows alone.
     */
    private Database database() {
        if (database == null) {
            database = new SQLiteDatabaseWrapper(
                    Utils.getApp().openOrCreateDatabase("im.db", Context.MODE_PRIVATE, null));
            database.execSQL("CREATE TABLE IF NOT EXISTS group_entity (group_id TEXT PRIMARY KEY,"
                    + " group_name TEXT, group_avatar TEXT, group_inform_status INTEGER)");
        }
        return database;
    }

    /** The stored group, or null. */
    public GroupEntity getGroup(String gid) {
        try (Cursor cursor = database().rawQuery("SELECT group_id, group_name, group_avatar,"
                + " group_inform_status FROM group_entity WHERE group_id = ?", new String[]{gid})) {
            // group_inform_status is written as 0 or 1, and any nonzero value reads back as true.
            // group_id is the primary key, so the first row is the only one.
            return cursor.moveToFirst() ? new GroupEntity(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getLong(3) != 0) : null;
        }
    }

    public void saveGroup(GroupEntity group) {
        Statement statement = database().compileStatement(
                "INSERT OR REPLACE INTO group_entity VALUES (?, ?, ?, ?)");
        statement.bindString(1, group.groupId);
        statement.bindString(2, group.groupName);
        statement.bindString(3, group.groupAvatar);
        statement.bindLong(4, group.groupInformStatus ? 1 : 0);
        statement.execute();
        statement.close();
    }

    public void deleteGroup(String gid) {
        Statement statement = database().compileStatement("DELETE FROM group_entity WHERE group_id = ?");
        statement.bindString(1, gid);
        statement.execute();
        statement.close();
    }
}
