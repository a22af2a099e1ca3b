package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application context, and whether the app's storage is switched off.
 */
public final class AppContext {
    public static final AppContext INSTANCE = new AppContext();
    public volatile boolean storageDisabled;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return Utils.getApp();
    }

    public boolean isStorageDisabled() {
        return storageDisabled;
    }
}
