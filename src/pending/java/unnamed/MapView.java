/*
 * Presents a compact hash map as a live set, either of its entries or of its keys, chosen by a
 * selector byte. Size, emptiness, clearing and iteration read or change the map directly, so the
 * view and the map always stay in step. Adding is refused in both modes. Removals first call the
 * map's mutation-preparation step, then look up the slot for the key and remove that slot by
 * index.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapView extends AbstractSetView {

    // 0: view of the map's entries, otherwise view of its keys
    public final byte kind;

    /**
     * Backing map shared with the view, not copied; changes through either one show in the other.
     */
    public final CompactHashMap map;

    public MapView(CompactHashMap compactHashMap, byte kind) {
        super(0);
        this.kind = kind;
        this.map = compactHashMap;
    }

    @Override
    public final boolean add(Object obj) {
        switch (kind) {
            case 0 -> {
                throw new UnsupportedOperationException();
            }
            default -> {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (kind) {
            case 0 -> {
                throw new UnsupportedOperationException();
            }
            default -> {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public final int size() {
        switch (kind) {
            case 0 -> {
                // Reads the map's size field directly instead of counting, so the answer costs
                // nothing.
                return this.map.size;
            }
            default -> {
                return this.map.size;
            }
        }
    }

    @Override
    public final void clear() {
        switch (kind) {
            case 0 -> {
                this.map.clear();
            }
            default -> {
                this.map.clear();
            }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (kind) {
            case 0 -> {
                // An entry matches only if its key is present and the stored value at that key's
                // slot equals the entry's value. For example, with the map holding k to w, asking
                // for (k, v) finds k's slot but returns false because w and v differ. Non-entry
                // objects are never contained.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    CompactHashMap compactHashMap = this.map;
                    int indexOf = compactHashMap.indexOf(entry.getKey());
                    if (indexOf >= 0) {
                        Object[] objArr = compactHashMap.values;
                        Objects.requireNonNull(objArr);
                        if (ObjectUtils.equal(objArr[indexOf], entry.getValue())) {
                            return true;
                        }
                    }
                }
                return false;
            }
            default -> {
                return this.map.containsKey(obj);
            }
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (kind) {
            case 0 -> {
                // Entry checks are handed to the map as a whole instead of looking up each element
                // one by one in the parent class.
                return this.map.containsAllEntries(collection);
            }
            default -> {
                return super.containsAll(collection);
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (kind) {
            case 0 -> {
                return this.map.isEmpty();
            }
            default -> {
                return this.map.isEmpty();
            }
        }
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0 -> {
                // Selector 0 makes the iterator yield entries and 1 makes it yield keys, matching
                // this view's own mode.
                return new KeyedCollectionIterator(this.map, (byte) 0);
            }
            default -> {
                return new KeyedCollectionIterator(this.map, (byte) 1);
            }
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (kind) {
            case 0 -> {
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    CompactHashMap compactHashMap = this.map;
                    // Preparation runs before the index lookup, so the slot found is valid for the
                    // removal that follows.
                    compactHashMap.prepareForMutation();
                    int indexOf = compactHashMap.indexOf(entry.getKey());
                    if (indexOf >= 0) {
                        Object[] objArr = compactHashMap.values;
                        objArr.getClass();
                        // The entry is removed only when its value also matches; a matching key
                        // with a different value leaves the map unchanged and returns false.
                        if (ObjectUtils.equal(objArr[indexOf], entry.getValue())) {
                            compactHashMap.removeAt(indexOf);
                            return true;
                        }
                    }
                }
                return false;
            }
            default -> {
                CompactHashMap compactHashMap2 = this.map;
                compactHashMap2.prepareForMutation();
                int indexOf2 = compactHashMap2.indexOf(obj);
                // A negative index means the key is absent, so false is returned and nothing
                // changes.
                if (indexOf2 < 0) {
                    return false;
                }
                compactHashMap2.removeAt(indexOf2);
                return true;
            }
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        switch (kind) {
            case 0 -> {
                this.map.prepareForMutation();
                // Bulk removal is done by the parent class, which goes through this view;
                // preparing the map first keeps it ready for those removals.
                return super.removeAll(collection);
            }
            default -> {
                this.map.prepareForMutation();
                return super.removeAll(collection);
            }
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        switch (kind) {
            case 0 -> {
                this.map.prepareForMutation();
                // Same as removeAll: the map is prepared, then the parent's retain logic drops
                // whatever the given collection lacks.
                return super.retainAll(collection);
            }
            default -> {
                this.map.prepareForMutation();
                return super.retainAll(collection);
            }
        }
    }
}
