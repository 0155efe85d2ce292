/*
 * Walks a LinkedNodeMap's nodes in list order, from header.next until it returns to the header
 * sentinel. It returns the nodes themselves in mode 0 and their values in any other mode. It fails
 * fast with ConcurrentModificationException once the map's modCount differs from the value it last
 * saw.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class LinkedEntryIterator implements Iterator {
    public final byte mode;
    public MapNode next;
    public MapNode last;
    public final LinkedNodeMap map;
    public int expectedModCount;

    public LinkedEntryIterator(LinkedNodeMap map, byte mode) {
        this.mode = mode;
        this.map = map;
        this.next = map.header.next;
        this.last = null;
        this.expectedModCount = map.modCount;
    }

    public final MapNode nextEntry() {
        MapNode entry = this.next;
        if (entry != this.map.header) {
            if (this.map.modCount == this.expectedModCount) {
                this.next = entry.next;
                this.last = entry;
                return entry;
            }
            throw new ConcurrentModificationException();
        }
        Errors.noSuchElement();
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.next != this.map.header;
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                return nextEntry();
            default:
                return nextEntry().value;
        }
    }

    @Override
    public final void remove() {
        // Only the node returned by the latest next() can be removed, and only once.
        // expectedModCount is then resynced so this iterator's own removal does not trip the
        // check.
        if (this.last != null) {
            this.map.removeNode(this.last, true);
            this.last = null;
            this.expectedModCount = this.map.modCount;
            return;
        }
        StateErrors.illegalState();
    }
}
