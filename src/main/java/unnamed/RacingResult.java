package unnamed;

import android.content.Context;

import app.main.res.R;

/**
 * The outcome of a race for a server.
 */
public final class RacingResult {

    /**
     * Why the race failed.
     */
    public static class Error {
        public final Context context;
        public final Exception cause;

        public Error(Context context, Exception cause) {
            this.context = context;
            this.cause = cause;
        }

        public String getMessage(String host) {
            return context.getString(R.string.race_failed, host);
        }
    }
}
