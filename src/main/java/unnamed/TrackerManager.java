/*
 * One shared Tracker collects event properties in a concurrent map. Each setter returns the
 * tracker so calls can be chained, and a new value replaces the earlier one under the same key.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The properties attached to the app's tracked events: user and server.
 */
public final class TrackerManager {
    public static final TrackerManager INSTANCE = new TrackerManager();

    public final Tracker tracker = new Tracker();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static class Tracker {
        public final Map<String, String> properties = new ConcurrentHashMap<>();

        public Tracker setUserId(String userId) {
            // A null user id or name throws NullPointerException, since ConcurrentHashMap takes no
            // null values.
            properties.put("user_id", userId);
            return this;
        }

        public Tracker setUserName(String userName) {
            properties.put("user_name", userName);
            return this;
        }

        public Tracker setServer(String url, Boolean vpn) {
            properties.put("server", url);
            // String.valueOf turns the Boolean into "true" or "false", or "null" when vpn is null,
            // so that case is stored rather than rejected.
            properties.put("vpn", String.valueOf(vpn));
            return this;
        }
    }
}
