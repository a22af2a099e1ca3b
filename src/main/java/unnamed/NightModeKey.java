/*
 * Cache key that combines another key with the night-mode bits of the current configuration, so
 * entries cached under light and dark themes stay apart.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class NightModeKey implements CacheKey {
    public final int nightMode;
    public final CacheKey signatureKey;

    public NightModeKey(int currentNightMode, CacheKey cacheKey) {
        this.nightMode = currentNightMode;
        this.signatureKey = cacheKey;
    }

    @NonNull
    public static CacheKey create(@NonNull Context context) {
        CacheKey signatureKey = SignatureKeyFactory.obtain(context);
        // The mask keeps only the night-mode bits of uiMode, ignoring the UI type bits.
        return new NightModeKey(context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK, signatureKey);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        this.signatureKey.updateDigest(messageDigest);
        // The other key is digested first, then the night mode as four big-endian bytes; changing
        // this order changes every digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.nightMode).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NightModeKey)) {
            return false;
        }
        NightModeKey other = (NightModeKey) obj;
        // Both parts must match, consistent with hashCode combining both.
        if (this.nightMode == other.nightMode && this.signatureKey.equals(other.signatureKey)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(this.signatureKey, this.nightMode);
    }
}
