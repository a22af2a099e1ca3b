package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A cache key: equal keys write the same bytes into a digest.
 */
public interface CacheKey {
    void updateDigest(@NonNull MessageDigest messageDigest);
}
