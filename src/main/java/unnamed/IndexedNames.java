/*
 * Pairs a Room invalidation observer with parallel arrays of table ids and names and derives a key
 * set from the names.
 */
package unnamed;

import androidx.room.InvalidationTracker;

import java.util.Collections;
import java.util.Set;

public final class IndexedNames {
    public final InvalidationTracker.Observer source;
    public final int[] ids;
    public final String[] names;
    public final Set keys;

    public IndexedNames(InvalidationTracker.Observer source, int[] ids, String[] names) {
        // Each getClass() call rejects a null argument with NullPointerException.
        source.getClass();
        ids.getClass();

        names.getClass();

        this.source = source;
        this.ids = ids;
        this.names = names;

        // ids and names must be the same length, because ids[i] goes with names[i].
        if (ids.length != names.length) {
            KeyFactory2.throwIllegalState("Check failed.");
            throw null;
        }

        Set keys;
        // keys is the empty set when there are no names; otherwise it is a one-element set of
        // names[0].
        if (names.length == 0) {
            keys = kotlin.collections.EmptySet.INSTANCE;
        } else {
            keys = Collections.singleton(names[0]);
            keys.getClass();
        }
        this.keys = keys;
    }
}
