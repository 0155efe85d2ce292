/*
 * Filters app entries by whether the decimal string of an entry's tagId is in a shared concurrent
 * key set. The mode byte picks a branch, but both branches run the same membership test.
 */
package unnamed;

import java.text.Collator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class ContainsFilter implements Predicate {
    public final byte mode;
    public final Set values;

    public ContainsFilter(ConcurrentHashMap.KeySetView keys, byte mode) {
        this.mode = mode;
        // The key set is kept by reference, not copied, so later changes to it change which
        // entries pass.
        this.values = keys;
    }

    @Override
    public final boolean test(Object item) {
        byte currentMode = mode;
        Set keys = values;
        // An item that is not an AppEntry2 fails this cast with a ClassCastException.
        AppEntry2 entry = (AppEntry2) item;
        switch (currentMode) {
        default:
            Collator collator = SettingsState.COLLATOR;
            return keys.contains(String.valueOf(entry.tagId));
        case (byte) 0:
            ThreadLocal formatHolder = PackagesViewModel.dateFormatHolder;
            return keys.contains(String.valueOf(entry.tagId));
        }
    }
}
