package unnamed;

/**
 * Sets up the app's parts once per process.
 */
public final class AppInitializer {
    public static boolean initialized;

    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            EventDispatcher.getInstance().register(ConnectionManager.getInstance());
        }
    }
}
