/*
 * Keeps a concurrent map from package name to list position. toggle and clear change it and then
 * call notifyChanged, which posts the map itself to this LiveData and its size to selectionCount.
 * Because both use postValue, the mutators may be called from any thread.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backups list's selection: package name to list position. Observers of this tracker get the
 * map after each change, observers of selectionCount the number of selected packages. The one
 * instance is kept in a static field, so a selection outlives the view.
 */
public final class BackupSelectionTracker extends MutableLiveData<Object> {
    public static BackupSelectionTracker instance;

    public final byte kind;
    /**
     * ConcurrentHashMap rejects null keys, so every method checks for a null package name before
     * touching the map.
     */
    public final ConcurrentHashMap<String, Integer> selected = new ConcurrentHashMap<>();
    public final MutableLiveData<Integer> selectionCount = new MutableLiveData<>(0);

    public BackupSelectionTracker(byte kind) {
        this.kind = kind;
    }

    public final ArrayList<String> getSelected() {
        // Returns a snapshot copy of the keys, in the map's iteration order rather than the order
        // of selection.
        return new ArrayList<>(selected.keySet());
    }

    /**
     * Membership depends on the package name alone, and a null name is never selected.
     */
    public final boolean isSelected(int position, String packageName) {
        return packageName != null && selected.containsKey(packageName);
    }

    public final Integer positionOf(String packageName) {
        return packageName == null ? null : selected.get(packageName);
    }

    /** Selects the package at position, or deselects it when selected, and publishes. */
    public final void toggle(int position, String packageName) {
        if (packageName == null) {
            return;
        }
        // remove returns the old position, or null when the package was not selected, and only
        // then is it added. Toggling "a" at position 3 twice first stores a→3 and then removes it.
        // Toggling an already selected package at a different position deselects it rather than
        // moving it.
        if (selected.remove(packageName) == null) {
            selected.put(packageName, position);
        }
        notifyChanged();
    }

    public final void clear() {
        selected.clear();
        notifyChanged();
    }

    /** Publishes the current selection (from any thread). */
    public final void notifyChanged() {
        // Observers receive the live map, not a copy, so they see later changes. Several posts
        // before the main thread runs may reach observers as only the last one.
        postValue(selected);
        selectionCount.postValue(selected.size());
    }
}
