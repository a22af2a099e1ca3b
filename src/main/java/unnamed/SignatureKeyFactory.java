/*
 * Builds a cache key from the package name and its versionCode, such as "pkg-42". VersionKey feeds
 * that string as UTF-8 bytes into the digest and compares by the string alone, so two keys for the
 * same package and version are equal and map to the same cache entries.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One key per package, naming the installed version of the app, so a new version gets new keys.
 */
public final class SignatureKeyFactory {

    public static CacheKey obtain(Context context) {
        return new VersionKey(context.getPackageName() + "-" + versionOf(context));
    }

    public static String versionOf(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives "unknown", so every key built in that case is equal.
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
            // equals and hashCode both use only version, which keeps them consistent for
            // hash-based caches.
            return obj instanceof VersionKey && version.equals(((VersionKey) obj).version);
        }

        @Override
        public int hashCode() {
            return version.hashCode();
        }
    }
}
