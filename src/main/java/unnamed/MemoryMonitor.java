package unnamed;

import android.content.Context;
import android.os.StatFs;

/**
 * Reports the free storage of the app's data partition, in bytes.
 */
public final class MemoryMonitor {

    public interface Callback {
        void onAvailable(long availableBytes);
    }

    public static void check(Context context, Callback callback) {
        callback.onAvailable(new StatFs(context.getFilesDir().getPath()).getAvailableBytes());
    }
}
