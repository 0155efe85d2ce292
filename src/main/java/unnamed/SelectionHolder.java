/*
 * Process-wide holder of one insertion-ordered set of package names. The three fields are the same
 * object, so a change made through one is seen through all. It has no locking of its own.
 */
package unnamed;

import java.util.LinkedHashSet;

/**
 * The wishlist's selected package names, shared process-wide (INSTANCE). items and a are the same
 * set as selectedItems.
 */
public final class SelectionHolder {
    public static final SelectionHolder INSTANCE = new SelectionHolder();

    public final LinkedHashSet<String> selectedItems = new LinkedHashSet<>();
    public final LinkedHashSet<String> items = selectedItems;
    public final LinkedHashSet<String> a = selectedItems;
}
