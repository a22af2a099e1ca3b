package unnamed;

import android.content.Context;

/**
 * Storage through the file paths of Android 9 (API 28) and earlier.
 */
public class LegacyStorage implements Storage {
    public final Context context;

    public LegacyStorage(Context context) {
        this.context = context;
    }
}
