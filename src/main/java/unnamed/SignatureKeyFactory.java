package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One key per package, naming the installed version of the app, so a new version gets new keys.
 */
public final class SignatureKeyFactory {
    public static final ConcurrentHashMap<String, CacheKey> KEYS = new ConcurrentHashMap<>();

    public static CacheKey obtain(Context context) {
        String packageName = context.getPackageName();
        CacheKey key = KEYS.get(packageName);
        if (key == null) {
            key = new VersionKey(packageName + "-" + versionOf(context));
            CacheKey previous = KEYS.putIfAbsent(packageName, key);
            if (previous != null) {
                key = previous;
            }
        }
        return key;
    }

    public static String versionOf(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    public static final class VersionKey implements CacheKey {
        public final String version;

        public VersionKey(String version) {
            this.version = version;
        }

        @Override
        public void updateDigest(@NonNull MessageDigest messageDigest) {
            messageDigest.update(version.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof VersionKey && version.equals(((VersionKey) obj).version);
        }

        @Override
        public int hashCode() {
            return version.hashCode();
        }
    }
}
