package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Tells a reinstall: the app's first install time differs from the one saved at the last start
 * (data kept or restored across the reinstall).
 */
public final class ReinstallChecker {

    public static boolean isReinstalled(Context context) {
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE);
        long saved = prefs.getLong("first_install_time", 0);
        prefs.edit().putLong("first_install_time", installed).apply();
        return saved != 0 && saved != installed;
    }
}
