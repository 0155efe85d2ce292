/*
 * Matches tags by a linear scan of ids; an empty array matches nothing.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * True for a tag whose id is one of ids.
 */
public final class IntArrayPredicate implements Predicate {
    public final int[] ids;
    public final byte kind;

    public IntArrayPredicate(int[] ids, byte kind) {
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object tag) {
        // Throws ClassCastException for anything but AppEntry2.
        int id = ((AppEntry2) tag).tagId;
        // With ids {3, 7}, a tag with tagId 7 passes and one with tagId 5 fails.
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }
}
