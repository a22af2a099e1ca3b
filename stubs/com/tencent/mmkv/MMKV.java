package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Tencent's MMKV key-value store, whose native library can't load on the JVM: one
 * in-memory store per id, with the members the app calls.
 */
public class MMKV {
    private static final Map<String, MMKV> STORES = new ConcurrentHashMap<>();

    private final Map<String, String> values = new HashMap<>();

    public static MMKV mmkvWithID(String mmapID) {
        return STORES.computeIfAbsent(mmapID, id -> new MMKV());
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized boolean putString(String key, String value) {
        values.put(key, value);
        return true;
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void clearAll() {
        values.clear();
    }

    /**
     * The store lives only in memory here, so there is no separate cache to drop.
     */
    public void clearMemoryCache() {
    }
}
