package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Adapts an Android SQLiteDatabase to the Database interface. Every call goes straight to the
 * database, except compileStatement, which wraps the compiled statement in SQLiteStatementWrapper.
 */
public class SQLiteDatabaseWrapper implements Database {

    public final SQLiteDatabase database;

    public SQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public Object getDelegate() {
        return database;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void beginTransaction() {
        // Follow the SQLiteDatabase pattern: beginTransaction, then setTransactionSuccessful once
        // the work succeeds, then endTransaction in a finally block; skipping
        // setTransactionSuccessful rolls the changes back.
        database.beginTransaction();
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public Statement compileStatement(String sql) {
        return new SQLiteStatementWrapper(database.compileStatement(sql));
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        // For statements that return no rows; failures surface as SQLException.
        database.execSQL(sql);
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }
}
