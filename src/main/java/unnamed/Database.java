package unnamed;

import android.database.Cursor;
import android.database.SQLException;

/**
 * A SQL database as the app's data layer uses it.
 */
public interface Database {
    Object getDelegate();

    Cursor rawQuery(String sql, String[] selectionArgs);

    void beginTransaction();

    void close();

    Statement compileStatement(String sql);

    void endTransaction();

    void execSQL(String sql) throws SQLException;

    boolean inTransaction();

    boolean isDbLockedByCurrentThread();

    void setTransactionSuccessful();
}
