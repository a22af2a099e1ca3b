/*
 * Keeps the token headers in one shared concurrent map, so put and clear may run from any thread.
 * getTokens returns a HashMap copy that callers can change or iterate without touching the live
 * map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tokens sent as headers with every API request.
 */
public final class TokenManager {
    public static final TokenManager INSTANCE = new TokenManager();

    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so a null here throws
        // NullPointerException.
        tokens.put(key, value);
    }

    public void clear() {
        tokens.clear();
    }

    public Map<String, String> getTokens() {
        return new HashMap<>(tokens);
    }
}
