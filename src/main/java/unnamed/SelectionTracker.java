/*
 * Tracks a list screen's row selection in the concurrent keys map and publishes every change
 * through three live data channels. toggle and clearSelection change the map, then call the
 * private commit. commit posts the map itself as this tracker's value, and posts fresh copies of
 * the changed row positions to selectedItems and selectionChanges. Because postValue is used,
 * changes may come from any thread and observers receive them on the main thread. The alias
 * members and one-call wrappers all route to these few methods.
 */
package unnamed;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Selected rows of a list screen, keyed by package name with the row position as value. The
 * tracker's own value is the key map; selectedItems (also selectionLive) and selectionChanges carry
 * the positions of the rows to redraw (the selected rows, or on clearSelection the rows just
 * deselected), as lists of Integer, both posted by commit() after each change. One
 * shared instance per process (instance), made by the first screen that needs it.
 */
public final class SelectionTracker extends MutableLiveData<Object> {
    /**
     * Assigned outside this class; nothing here sets it.
     */
    public static SelectionTracker instance;

    public final byte kind;
    public final ConcurrentHashMap<String, Integer> keys = new ConcurrentHashMap<>();
    /** The same map as keys. */
    public final ConcurrentHashMap<String, Integer> selectionMap = keys;
    public final MutableLiveData<Object> selectedItems = new MutableLiveData<>();
    /** The same live data as selectedItems. */
    public final Object selectionLive = selectedItems;
    public final MediatorLiveData<Object> selectionChanges = new MediatorLiveData<>();

    public SelectionTracker(byte kind) {
        this.kind = kind;
    }

    public ArrayList<String> getSelectedItems() {
        return new ArrayList<>(keys.keySet());
    }

    public ArrayList<String> getSelected() {
        return getSelectedItems();
    }

    /**
     * Only the key decides; position is not consulted.
     */
    public boolean isSelected(int position, String key) {
        return key != null && keys.containsKey(key);
    }

    /** Selects key at position, or deselects it when it is selected, and publishes the change. */
    public void toggle(int position, String key) {
        if (key == null) {
            return;
        }
        // remove returns the old position or null, so one lookup both deselects and tells whether
        // to select: toggle(3, "a") on an empty map stores a=3 and posts [3]; a second call
        // removes it and posts [3] again.
        if (keys.remove(key) == null) {
            keys.put(key, position);
        }
        commit(java.util.Collections.singletonList(position));
    }

    public void selectAtPosition(int position, String key) {
        toggle(position, key);
    }

    public Integer findPosition(String key) {
        return key == null ? null : keys.get(key);
    }

    public Integer positionOf(String key) {
        return findPosition(key);
    }

    public void clearSelection() {
        // The positions are copied before the clear so the rows just deselected can still be
        // redrawn.
        ArrayList<Integer> rows = new ArrayList<>(keys.values());
        keys.clear();
        commit(rows);
    }

    public void reset() {
        clearSelection();
    }

    /** Publishes the current selection (any thread). */
    public void commit() {
        commit(new ArrayList<>(keys.values()));
    }

    private void commit(java.util.List<Integer> changedRows) {
        // The map itself is posted, not a copy, so an observer reading it later sees any change
        // made since.
        postValue(keys);
        selectedItems.postValue(new ArrayList<>(changedRows));
        selectionChanges.postValue(new ArrayList<>(changedRows));
    }

    /** Back in a list's selection mode: ends the selection. */
    public void m() {
        clearSelection();
    }
}
