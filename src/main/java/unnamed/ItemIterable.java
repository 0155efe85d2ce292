/*
 * Exposes a wrapped ArrayList as an Iterable by handing out the list's own iterator, so later
 * changes to the list show through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemIterable implements Iterable {
    public final ArrayList items;

    public ItemIterable(ArrayList items) {
        this.items = items;
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
