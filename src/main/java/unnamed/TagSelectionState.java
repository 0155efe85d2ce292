/*
 * Tracks a tag selection as a map from label to list position. That map is published as this
 * LiveData's own value. Two side channels go with it: items receives the flushed selection as a
 * list, and completion receives a Boolean about how much is selected. setTags adds labels,
 * toggleTag flips one, and flush hands the stored positions to items and empties the map. Both
 * mode branches run identical code. Because setValue is called, these mutators follow LiveData's
 * main-thread rule.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TagSelectionState extends MutableLiveData {

    public static TagSelectionState instance;
    public static TagSelectionState sharedInstance;

    /**
     * The same map instance is always the LiveData value, so observers see it mutated in place
     * rather than replaced.
     */
    public final HashMap tagIndex;
    /**
     * Gets TRUE after setTags or when toggleTag reaches maxTags, and FALSE after a flush or any
     * other toggle.
     */
    public final MutableLiveData completion;
    public final MutableLiveData items;
    // The same two under the names the list screens use: the flushed selection and the
    // "everything selected" flag.
    public final MutableLiveData selectedItems;
    public final MutableLiveData selectionChangeEvent;
    /**
     * Chooses a branch in flush and updateIndex, though both branches behave the same.
     */
    public final byte mode;

    public TagSelectionState(byte mode) {
        super();
        this.mode = mode;
        this.completion = new MutableLiveData();
        this.items = new MutableLiveData();
        this.selectedItems = this.items;
        this.selectionChangeEvent = this.completion;
        this.tagIndex = new HashMap();
        this.setValue(tagIndex);
    }

    public final void flush() {
        MutableLiveData completion = this.completion;
        MutableLiveData items = this.items;
        HashMap tagIndex = this.tagIndex;
        switch (mode) {
            case 0:
                // An empty selection posts nothing and leaves completion unchanged.
                if (!tagIndex.isEmpty()) {
                    try {
                        // The values, not the labels, are copied into a new list before the clear,
                        // so the posted list keeps them. For example, {"a"→2, "b"→5} posts 2 and 5
                        // in map iteration order.
                        items.postValue(new ArrayList(tagIndex.values()));
                        tagIndex.clear();
                        setValue(tagIndex);
                        completion.postValue(Boolean.FALSE);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            default:
                if (!tagIndex.isEmpty()) {
                    try {
                        items.postValue(new ArrayList(tagIndex.values()));
                        tagIndex.clear();
                        setValue(tagIndex);
                        completion.postValue(Boolean.FALSE);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
        }
    }

    public List getSelectedTags() {
        // Returns a fresh copy of the selected labels, so later changes to the selection do not
        // alter it.
        return new ArrayList(tagIndex.keySet());
    }

    /**
     * Whether the row of key is selected; a selected row's stored position is brought up to date
     * with the position it is bound at.
     */
    public final boolean isSelected(int position, String key) {
        return updateIndex(position, key);
    }

    /**
     * Only refreshes an entry that already exists, so binding an unselected row never selects it.
     */
    public final boolean updateIndex(int index, String tag) {
        switch (mode) {
            case 0:
                if (tagIndex.containsKey(tag)) {
                    tagIndex.put(tag, index);
                    return true;
                }
                return false;
            default:
                if (tagIndex.containsKey(tag)) {
                    tagIndex.put(tag, index);
                    return true;
                }
                return false;
        }
    }

    public void setTags(List tags) {
        // Labels that are already present keep their stored index, so duplicates keep their first
        // position. For example, labels [x, y, x] give x→0 and y→1. Nothing is ever removed here,
        // and items must be TrackedItem or the cast throws.
        for (int i = 0; i < tags.size(); i++) {
            HashMap map = tagIndex;
            if (!map.containsKey(((TrackedItem) tags.get(i)).label)) {
                map.put(((TrackedItem) tags.get(i)).label, i);
            }
        }
        setValue(tagIndex);
        try {
            // TRUE is posted on every call, even when the list was empty.
            completion.postValue(Boolean.TRUE);
        } catch (Exception ignored) {
        }
    }

    public void toggleTag(int index, int maxTags, String key) {
        HashMap map = tagIndex;
        if (map.containsKey(key)) {
            map.remove(key);
        } else {
            map.put(key, index);
        }
        setValue(map);

        int count;
        try {
            count = tagIndex.size();
        } catch (Exception ignored) {
            return;
        }
        MutableLiveData completion = this.completion;
        try {
            // The count is taken after the toggle. For example, with maxTags 3 and two labels
            // selected, adding a third posts TRUE, and toggling it off again posts FALSE.
            if (count == maxTags) {
                completion.postValue(Boolean.TRUE);
            } else {
                completion.postValue(Boolean.FALSE);
            }
        } catch (Exception ignored) {
        }
    }
}
