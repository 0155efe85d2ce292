/*
 * A Predicate whose kind picks both the element type and the test. It is meant for removeIf on
 * lists of BackupResult or AppUsageRow.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * removeIf filters. Kind 0 matches the successful results of a backup (status 0), dropped when the
 * package then fails as a whole; kind 5 matches usage rows with no usage time.
 */
public final class ZeroUsageFilter implements Predicate {
    public final byte kind;

    public ZeroUsageFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        // The kind decides the cast, so an element of the other type throws ClassCastException.
        // Every kind other than 0 takes the usage branch, not only 5.
        switch (kind) {
            case 0:
                return ((BackupResult) o).status == 0;
            default:
                return ((AppUsageRow) o).usage == 0;
        }
    }
}
