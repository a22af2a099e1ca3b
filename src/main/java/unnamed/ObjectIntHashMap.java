package unnamed;

import io.openinstall.sdk.bn;

/**
 * Fixed-size chained hash table from bn keys to int values; put prepends entries without replacing
 * an existing key.
 */
public class ObjectIntHashMap {
    public static class Entry {
        public bn key;
        public int value;
        public Entry next;

        private Entry() {
        }
    }

    public final Entry[] buckets = new Entry[17];

    public int get(bn key) {
        // Masking the sign bit keeps the index in 0..16 even for negative hash codes.
        int hash = (key.hashCode() & Integer.MAX_VALUE) % buckets.length;
        int result = -1;
        Entry entry = buckets[hash];
        // The scan runs to the chain's end, so with duplicate keys the oldest entry wins; -1 means
        // not found.
        while (entry != null) {
            if (entry.key.equals(key)) {
                result = entry.value;
            }
            entry = entry.next;
        }
        return result;
    }

    public void put(int value, bn key) {
        // Larger values are dropped without storing.
        if (value > 0xFFFF / 4) // 16383
        {
            return;
        }
        int hash = (key.hashCode() & Integer.MAX_VALUE) % buckets.length;

        Entry entry = new Entry();
        entry.key = key;
        entry.value = value;
        entry.next = buckets[hash];
        buckets[hash] = entry;
    }
}
