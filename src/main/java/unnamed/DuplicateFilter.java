package unnamed;

import java.util.Set;
import java.util.function.Predicate;

/**
 * removeIf filter that keeps the first row of each package. Mode 1: HistoryEntry2 rows; a
 * package already added to seen is removed.
 */
public final class DuplicateFilter implements Predicate<Object> {
    public final Set<String> seen;
    public final byte mode;

    public DuplicateFilter(Set<String> seen, byte mode) {
        this.seen = seen;
        this.mode = mode;
    }

    @Override
    public boolean test(Object item) {
        return !seen.add(((HistoryEntry2) item).packageName);
    }
}
