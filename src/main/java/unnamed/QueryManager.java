/*
 * Holds a multi-selection keyed by package name and republishes it as LiveData. Every change goes
 * through notifyChanged, which derives the empty flag, count and select-all flag from the map and
 * posts a copy of it. listSize is remembered from the last toggle or selectAll, and the select-all
 * flag compares against it. For kind 1 the static totalSize is kept in step with each add and
 * remove; being static, it is shared by every instance.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The multi-selection of a list of apps (freeze: kind 0, large apps: kind 1), shared by the
 * screens through {@link #instance}. Observers get the selection map (package name to its value:
 * a time, or the app's size) on every change; emptyState is true while something is selected,
 * count the number selected, checked whether the whole list is selected. For large apps,
 * totalSize is the sum of the selected apps' sizes.
 */
public final class QueryManager extends MutableLiveData<Map<String, Long>> {
    public static QueryManager instance;
    /**
     * Running byte total of the kind 1 selection; only kind 1 instances change it, and clear sets
     * it back to zero.
     */
    public static long totalSize;

    public final byte kind;
    /**
     * A ConcurrentHashMap rejects null keys and values, so the packageName passed to
     * toggleSelection must not be null.
     */
    public final ConcurrentHashMap<String, Long> selectedItems = new ConcurrentHashMap<>();
    public final MutableLiveData<Boolean> emptyState = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Integer> count = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> checked = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Row count of the list last seen; it is zero until a toggle or selectAll sets it, so checked
     * stays false before then.
     */
    private int listSize;

    public QueryManager(byte kind) {
        this.kind = kind;
    }

    /** Selects the package when it is not selected, else deselects it; size is the list's size. */
    public void toggleSelection(int position, int size, long value, String packageName) {
        listSize = size;
        // remove returns the old value only when the package was selected, so one lookup picks the
        // direction. For kind 1 the value passed now is subtracted, so callers must pass the same
        // size they selected with.
        if (selectedItems.remove(packageName) != null) {
            if (kind == 1) {
                totalSize -= value;
            }
        } else {
            selectedItems.put(packageName, value);
            if (kind == 1) {
                totalSize += value;
            }
        }
        notifyChanged();
    }

    /**
     * Same as toggleSelection; position is not used there either.
     */
    public void recordQuery(int position, int size, long value, String packageName) {
        toggleSelection(position, size, value, packageName);
    }

    public boolean isSelected(int position, String packageName) {
        return packageName != null && selectedItems.containsKey(packageName);
    }

    public boolean isQueried(int position, String packageName) {
        return isSelected(position, packageName);
    }

    /** The selected package names. */
    public Collection<String> getItems() {
        // A new list, so callers can iterate it while the selection keeps changing.
        return new ArrayList<>(selectedItems.keySet());
    }

    /** The selected package names, as an ArrayList (the unused and running apps screens). */
    public ArrayList<String> getSelected() {
        return new ArrayList<>(selectedItems.keySet());
    }

    /** Same as getSelected (RunningFragmentRunnable's name for it). */
    public ArrayList<String> getSelection() {
        return getSelected();
    }

    /** Clears the selection. */
    public void clearSelection() {
        clear();
    }

    /**
     * Selects every row of the list (AppData and UnusedAppItem rows by package name; AppInfo3 and
     * StatsEntry rows also add their size to totalSize for kind 1).
     */
    public void selectAll(java.util.List items) {
        // listSize becomes the full row count, so selecting every row turns checked true; for
        // example, 12 rows with 12 selected.
        listSize = items.size();
        for (Object item : items) {
            String packageName = null;
            long value = 0L;
            if (item instanceof AppData) {
                packageName = ((AppData) item).packageName;
            } else if (item instanceof AppInfo3) {
                packageName = ((AppInfo3) item).packageName;
                value = ((AppInfo3) item).appSize;
            } else if (item instanceof StatsEntry) {
                packageName = ((StatsEntry) item).packageName;
                value = ((StatsEntry) item).sizeBytes;
            } else if (item instanceof UnusedAppItem) {
                packageName = ((UnusedAppItem) item).packageName;
            }
            // Rows of other types and rows without a package name are skipped. An already selected
            // package is not added again, so totalSize never counts it twice. AppData and
            // UnusedAppItem rows add 0.
            if (packageName != null && !selectedItems.containsKey(packageName)) {
                selectedItems.put(packageName, value);
                if (kind == 1) {
                    totalSize += value;
                }
            }
        }
        notifyChanged();
    }

    public void clearAll() {
        clear();
    }

    public void clear() {
        selectedItems.clear();
        if (kind == 1) {
            // Kind 0 leaves totalSize alone, since only kind 1 ever adds to it.
            totalSize = 0L;
        }
        notifyChanged();
    }

    /** Tells the observers about the current selection. */
    public void notifyChanged() {
        // postValue is used, so these methods may run off the main thread; observers receive the
        // values later on the main thread.
        int selected = selectedItems.size();
        emptyState.postValue(selected > 0);
        count.postValue(selected);
        // checked needs at least one selection and a count equal to listSize: 5 of 5 rows gives
        // true, 0 of 0 gives false.
        checked.postValue(selected > 0 && selected == listSize);
        // A HashMap copy is posted, so observers never see later changes to selectedItems.
        postValue(new java.util.HashMap<>(selectedItems));
    }
}
