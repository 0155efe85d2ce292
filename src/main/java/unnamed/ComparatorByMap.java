/*
 * Comparator whose map and its cast depend on kind; every kind currently takes the last-used path.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders items by a value looked up in a map. Kind 1: FreezeItems by the package's last-used time
 * in a Map<String, Long>, least recently used first; a package missing from the map counts as 0.
 */
public final class ComparatorByMap implements Comparator<Object> {
    public final Object map;
    public final byte kind;

    public ComparatorByMap(Object map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 1:
            default: {
                Map<String, Long> lastUsed = (Map<String, Long>) map;
                Long a = lastUsed.get(((FreezeItem) first).packageName);
                Long b = lastUsed.get(((FreezeItem) second).packageName);
                // Long.compare avoids overflow from subtracting. Missing packages count as 0, so
                // they sort before any recorded time: 0 vs 1700 gives -1.
                return Long.compare(a != null ? a : 0L, b != null ? b : 0L);
            }
        }
    }
}
