/*
 * Shared cursor state for walking a CompactHashMap. nextIndex is the next slot, lastReturned is
 * the slot that remove() deletes, and expectedModCount is the map's modCount at the last sync. The
 * iterator fails with ConcurrentModificationException when another change happened in between.
 * getShortAt reuses the same fields in another way: map as a ByteBuffer, lastReturned as a base
 * offset and expectedModCount as a length bound.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class HashIterator {

  public int nextIndex;
  public int lastReturned;
  public int expectedModCount;
  public Object map;


  /**
   * The first instance built with this constructor creates DefaultHolder.instance. Later instances
   * reuse it.
   */
  public HashIterator() {
    if (DefaultHolder.instance == null) {
      DefaultHolder.instance = new DefaultHolder((byte) 14);
    }
  }

  public int getShortAt(int index) {
    // An index at or past the bound returns 0. Otherwise, with lastReturned 8, index 2 reads the
    // two bytes at offsets 10 and 11.
    if (index < this.expectedModCount) {
      return ((ByteBuffer) this.map).getShort(this.lastReturned + index);
    }
    return 0;
  }

  public void checkForComodification() {
    if (((CompactHashMap) this.map).modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
  }

  public void skipEmptySlots() {
    // A negative stored hash marks an empty slot, so the cursor moves on to the next filled slot
    // or stops at size.
    while (this.nextIndex < ((CompactHashMap) this.map).size && ((CompactHashMap) this.map).hashes[this.nextIndex] < 0) {
      ++this.nextIndex;
    }
  }

  public boolean hasNext() {
    return this.nextIndex < ((CompactHashMap) this.map).size;
  }

  public void remove() {
    Object map = this.map;
    CompactHashMap mapRef = (CompactHashMap) map;
    this.checkForComodification();

    // lastReturned is -1 before the first next() and right after a removal, so two removes in a
    // row throw.
    if (this.lastReturned != -1) {
      // The modCount is bumped and then copied back, so this iterator stays valid while any other
      // open iterator fails its next check.
      mapRef.incrementModCount();
      mapRef.removeEntry(this.lastReturned);
      this.lastReturned = -1;
      this.expectedModCount = mapRef.modCount;

    } else {
      KeyFactory2.throwIllegalState(
              "Call next() before removing element from the iterator."
      );
    }
  }

  /**
   * This constructor leaves DefaultHolder alone and every field at its default.
   */
  public HashIterator(int marker) {}
}
