/*
 * Adds one LinkedHashMap field to BaseMap, which keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LinkedCache extends BaseMap {
    public final LinkedHashMap cache = new LinkedHashMap();
}
