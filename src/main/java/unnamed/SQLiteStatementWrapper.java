/*
 * Adapts an Android SQLiteStatement to Statement by forwarding each bind, execute and close call
 * unchanged, so the indexes go straight to SQLite. Closing the wrapper closes the wrapped
 * statement.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * Passes every Statement call to the wrapped SQLiteStatement.
 */
public class SQLiteStatementWrapper implements Statement {
    public final SQLiteStatement statement;

    public SQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public void close() {
        statement.close();
    }
}
