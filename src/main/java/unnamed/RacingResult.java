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

        public Error(Context context) {
            this.context = context;
        }

        public String getMessage(String host) {
            return context.getString(R.string.race_failed, host);
        }
    }
}
