/*
 * A size-bounded cache that weighs each value with CacheValue.weight. When an entry is removed, it
 * is put into the store of the attached SavedStateHandleKey, if one is set.
 */
package unnamed;

public final class HfEntryCache extends CacheBase {
    public SavedStateHandleKey cache;

    @Override
    public final int weigh(Object value) {
        var entry = (CacheValue) value;
        // A null value weighs 1, so it still takes up capacity.
        if (entry == null) return 1;
        return entry.weight();
    }

    @Override
    public final void onEntryRemoved(Object key, Object value) {
        var item = (CacheKey) key;
        var entry = (CacheValue) value;
        SavedStateHandleKey cache = this.cache;
        if (cache != null && entry != null) {
            cache.store.put(entry, true);
        }
    }

    public HfEntryCache(long size) {
        super(size);
    }
}
