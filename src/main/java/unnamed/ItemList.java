/*
 * Keeps a list in one final field, storing the reference exactly as passed.
 */
package unnamed;

import java.util.List;

public final class ItemList {
    public final List items;

    public ItemList(List list) {
        this.items = list;
    }
}
