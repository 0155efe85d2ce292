/*
 * Pairs a key with a fresh ViewModelStore and a disposable flag, with equality and hashing over
 * all three.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

public final class DisposableEntry {
    public final Object key;
    public final ViewModelStore store;
    /**
     * Since this flag is part of equals and hashCode, changing it changes both results for the
     * same entry.
     */
    public boolean isDisposable;

    /**
     * Every construction creates its own store, and equals compares stores by identity, so two
     * entries built separately with the same key are never equal.
     */
    public DisposableEntry(Object obj) {
        ViewModelStore store = new ViewModelStore();
        this.key = obj;
        this.store = store;
        this.isDisposable = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DisposableEntry) {
                DisposableEntry entry = (DisposableEntry) obj;
                if (this.key.equals(entry.key)) {
                    if (this.store != entry.store) {
                        return false;
                    }
                    if (this.isDisposable == entry.isDisposable) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.key.hashCode() * 31;
        // The hash mixes key, store, a fixed zero term and the flag with factor 31, in the same
        // spirit as the refCount=0 that toString prints.
        return Boolean.hashCode(this.isDisposable) + (((((hashCode + this.store.hashCode()) * 31) + Integer.hashCode(0)) * 31));
    }

    @Override
    public final String toString() {
        boolean disposable = this.isDisposable;
        return "Entry(key=" + this.key + ", store=" + this.store + ", refCount=0, isDisposable=" + disposable + ")";
    }
}
