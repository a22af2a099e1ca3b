/*
 * Writes to android.util.Log and also keeps each message, formatted as "level/tag: message", in a
 * bounded in-memory buffer that recent returns as a copy. Every logging method except v records
 * into that buffer; the methods without a tag use TAG.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's log, through android.util.Log; messages without a tag go under "IM". The last
 * messages are kept for the log upload.
 */
public final class Logger2 {
    public static final String TAG = "IM";
    public static final int KEPT = 200;
    public static final ArrayDeque<String> RECENT = new ArrayDeque<>();

    public static void keep(String level, String tag, String msg) {
        synchronized (RECENT) {
            // At KEPT entries the oldest is removed first, so the buffer holds at most the last
            // 200 messages.
            if (RECENT.size() == KEPT) {
                RECENT.removeFirst();
            }
            RECENT.addLast(level + "/" + tag + ": " + msg);
        }
    }

    public static List<String> recent() {
        synchronized (RECENT) {
            // Copied under the lock so callers can iterate while other threads keep logging.
            return new ArrayList<>(RECENT);
        }
    }

    public static void d(String tag, String msg) {
        keep("D", tag, msg);
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        keep("I", tag, msg);
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        keep("E", tag, msg);
        Log.e(tag, msg);
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void warn(String msg) {
        keep("W", TAG, msg);
        Log.w(TAG, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }
}
