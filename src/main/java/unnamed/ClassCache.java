/*
 * Maps each enum class to its constants by name, each held through a weak reference, building the
 * map on a class's first lookup and returning that same map on later ones.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The constants of each enum class by name, looked up once per class.
 */
public final class ClassCache {
    public static final Map<Class<? extends Enum<?>>, Map<String, WeakReference<? extends Enum<?>>>> CACHE =
            new WeakHashMap<>();

    public static <T extends Enum<T>> Map<String, WeakReference<? extends Enum<?>>> getEnumConstants(Class<T> enumClass) {
        // Holding CACHE's lock across the get and the put keeps two threads from each building and
        // storing a map for the same class.
        synchronized (CACHE) {
            Map<String, WeakReference<? extends Enum<?>>> constants = CACHE.get(enumClass);
            if (constants == null) {
                constants = new HashMap<>();
                for (T value : enumClass.getEnumConstants()) {
                    constants.put(value.name(), new WeakReference<Enum<?>>(value));
                }
                CACHE.put(enumClass, constants);
            }
            return constants;
        }
    }
}
