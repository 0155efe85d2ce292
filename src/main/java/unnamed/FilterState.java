/*
 * A LiveData whose Integer value is the size of selectedTagIds. toggle and clear change the set
 * first and then post the new count.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tag filter of the not-installed apps list, one per process (instance, made by the first
 * AppSortViewModel): the selected tag ids (as strings). Its value is the number selected, set on
 * every change, so a list observing it filters again.
 */
public final class FilterState extends MutableLiveData<Integer> {
    public static FilterState instance;

    /**
     * A concurrent set, so toggle and clear can be called from any thread.
     */
    public final Set<String> selectedTagIds = ConcurrentHashMap.newKeySet();
    public final byte kind;

    public FilterState(byte kind) {
        super(0);
        this.kind = kind;
    }

    /** Selects the tag id, or deselects it when it was selected. */
    public void toggle(String tagId) {
        // remove returns false when the id is absent, so one call both tests and deselects.
        // Toggling "3" twice leaves the set as it was.
        if (!selectedTagIds.remove(tagId)) {
            selectedTagIds.add(tagId);
        }
        // postValue works from any thread. When several posts come quickly, observers may see only
        // the last count.
        postValue(selectedTagIds.size());
    }

    public void clear() {
        selectedTagIds.clear();
        postValue(0);
    }
}
