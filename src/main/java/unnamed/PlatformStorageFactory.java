/*
 * Builds a new Storage on each get call: NullStorage when storage is disabled or unavailable,
 * otherwise an implementation chosen by Android version.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class PlatformStorageFactory extends StorageProvider {

    /**
     * The context is read once, at construction, so AppContext must already hold it by then.
     */
    public final Context context = AppContext.getInstance().getContext();

    @Override
    public Object get() {
        return createStorage();
    }

    public Storage createStorage() {
        if (AppContext.getInstance().isStorageDisabled()
                || !StorageUtils.isStorageAvailable(context)) {
            return new NullStorage();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API Versions 29+
            return new ApiStorage(context);
        } else {
            // Versions ..28-
            return new LegacyStorage(context);
        }
    }
}
