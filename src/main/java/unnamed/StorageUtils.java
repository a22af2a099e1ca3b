package unnamed;

import android.content.Context;
import android.os.Environment;

public final class StorageUtils {

    /**
     * Storage is available when the shared storage is mounted for reading and writing.
     */
    public static boolean isStorageAvailable(Context context) {
        return context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
