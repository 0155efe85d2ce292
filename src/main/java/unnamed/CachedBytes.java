/*
 * Feeds a large key map to a loader in chunks of at most 999 entries and writes each chunk's
 * results back into the original map.
 */
package unnamed;

import androidx.collection.LongSparseArray;

/**
 * Splits a relation map that is too large for one statement: runs loader on copies of at most
 * 999 keys each (SQLite's default limit of bound parameters), copying the loaded values back into
 * map.
 */
public final class CachedBytes {
    public static final int MAX_BIND_PARAMETER_CNT = 999;

    private CachedBytes() {
    }

    public static void fetchInChunks(LongSparseArray map, Mapper loader) {
        LongSparseArray chunk = new LongSparseArray(MAX_BIND_PARAMETER_CNT);
        int size = map.size();
        for (int i = 0; i < size; i++) {
            chunk.put(map.keyAt(i), map.valueAt(i));
            // Example: 2100 keys give chunks of 999, 999 and 102, so three loader calls; an empty
            // map gives none.
            if (chunk.size() == MAX_BIND_PARAMETER_CNT) {
                loader.map(chunk);
                copyBack(chunk, map);
                // A fresh chunk, since the loaded one was already copied back.
                chunk = new LongSparseArray(MAX_BIND_PARAMETER_CNT);
            }
        }
        if (chunk.size() > 0) {
            loader.map(chunk);
            copyBack(chunk, map);
        }
    }

    private static void copyBack(LongSparseArray chunk, LongSparseArray map) {
        for (int i = 0; i < chunk.size(); i++) {
            map.put(chunk.keyAt(i), chunk.valueAt(i));
        }
    }
}
