/*
 * Compares apps by name with the shared collator from TagsViewModel.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/** Orders the apps under a tag (AppData) by name, as the locale sorts text; kinds 0 and 1 alike. */
public final class TagAppComparator implements Comparator {
    private final byte kind;

    public TagAppComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        String a = ((AppData) left).appName;
        String b = ((AppData) right).appName;
        // A null name compares as empty text, so such apps come before named ones.
        return TagsViewModel.collator.compare(a == null ? "" : a, b == null ? "" : b);
    }
}
