/*
 * Walks a CompactHashMap's slots by index and yields an entry for kind 0, a key for kind 1, or a
 * value for any other kind. Each next checks for concurrent modification, takes the slot at
 * nextIndex, records it in lastReturned and calls skipEmptySlots again. Once nextIndex reaches the
 * map's length, next calls failNoSuchElement.
 */
package unnamed;

import java.util.Iterator;

public final class KeyedCollectionIterator extends HashIterator implements Iterator, Iterable2 {
	public final byte kind;

	public KeyedCollectionIterator(CompactHashMap owner, byte type) {
		super(0);
		this.kind = type;
		super.map = owner;
		// Stays -1 until the first next stores a slot index.
		super.lastReturned = -1;
		// The mod count is captured here; every later checkForComodification in next compares
		// against it.
		super.expectedModCount = owner.modCount;
		// skipEmptySlots is also called after every next, so the position is prepared before the
		// first call.
		super.skipEmptySlots();
	}

	@Override
	public final Object next() {
		Object result = null;
		switch (this.kind) {
			case 0:
				super.checkForComodification();
				if (super.nextIndex < ((CompactHashMap) super.map).length) {
					int index = super.nextIndex;
					super.nextIndex = index + 1;
					super.lastReturned = index;
					result = new KeyedEntry((CompactHashMap) super.map, index);
					super.skipEmptySlots();
				} else {
					Intrinsics.failNoSuchElement();
				}

				return result;
			case 1:
				super.checkForComodification();
				if (super.nextIndex < ((CompactHashMap) super.map).length) {
					int index = super.nextIndex;
					super.nextIndex = index + 1;
					super.lastReturned = index;
					// Keys and values are read straight from the map's arrays at the slot index.
					result = ((CompactHashMap) super.map).keysArray[index];
					super.skipEmptySlots();
				} else {
					Intrinsics.failNoSuchElement();
				}

				return result;
			default:
				super.checkForComodification();
				if (super.nextIndex < ((CompactHashMap) super.map).length) {
					int index = super.nextIndex;
					super.nextIndex = index + 1;
					super.lastReturned = index;
					Object[] values = ((CompactHashMap) super.map).valuesArray;
					result = values[super.lastReturned];
					super.skipEmptySlots();
				} else {
					Intrinsics.failNoSuchElement();
				}

				return result;
		}
	}

}
