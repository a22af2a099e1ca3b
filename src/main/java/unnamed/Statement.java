package unnamed;

/**
 * A compiled SQL statement whose values are bound by position, from 1.
 */
public interface Statement {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void execute();

    void close();
}
