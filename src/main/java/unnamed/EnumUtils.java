/*
 * Static helpers: they look up enum constants by name through a cache, share one empty value
 * holder, and treat null strings as empty.
 */
package unnamed;

import com.google.common.base.Optional;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

public final class EnumUtils {
    public static final Logger LOGGER = Logger.getLogger(EnumUtils.class.getName());
    public static final ValueHolder EMPTY = createEmpty();

    public static <T extends Enum<T>> Optional<T> findEnum(final Class<T> enumClass, final String enumName) {
        // An unknown name gives absent; otherwise the cached constant is cast to the requested
        // enum type.
        final WeakReference<? extends Enum<?>> ref = ClassCache.getEnumConstants(enumClass).get(enumName);
        return ref == null ? Optional.<T>absent() : Optional.of(enumClass.cast(ref.get()));
    }

    public static ValueHolder createEmpty() {
        return new NoOpHolder();
    }

    /**
     * NoOpHolder has no members, and its constructor is private, so createEmpty makes the only
     * instances.
     */
    public static final class NoOpHolder implements ValueHolder {

        private NoOpHolder() {
        }
    }

    public static String nullToEmpty(final String string) {
        return string == null ? "" : string;
    }

    public static boolean isNullOrEmpty(final String string) {
        return string == null || string.isEmpty();
    }
}
