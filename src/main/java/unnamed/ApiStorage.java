package unnamed;

import android.content.Context;

/**
 * Storage through the scoped-storage APIs of Android 10 (API 29) and later.
 */
public class ApiStorage implements Storage {
    public final Context context;

    public ApiStorage(Context context) {
        this.context = context;
    }
}
