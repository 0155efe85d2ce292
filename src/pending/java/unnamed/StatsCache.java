/*
 * Stores named lists in a concurrent map and counts the puts, once for this instance and once
 * across all instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class StatsCache {

    public final ConcurrentHashMap<CacheKey, List<?>> cache = new ConcurrentHashMap<>();
    public final AtomicLong loadCount = new AtomicLong();
    public final AtomicLong putCount = new AtomicLong();

    public final static AtomicLong totalCount = new AtomicLong();
    public final static AtomicLong totalPuts = new AtomicLong();

    /**
     * types is copied into a new ArrayList before wrapping, so later changes to the caller's list
     * never reach the cache, and the stored list cannot be modified through the cache.
     */
    public final void put(String name, ArrayList types) {
        CacheKey key = new CacheKey(name,
                la1.a(CacheMarker.class).a());
        List unmodifiableList = Collections.unmodifiableList(new ArrayList<>(types));
        cache.put(key, unmodifiableList);
        // putCount counts puts on this instance only, while the static totalPuts counts puts from
        // every StatsCache.
        putCount.incrementAndGet();
        totalPuts.incrementAndGet();
    }

}
