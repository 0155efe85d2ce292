package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The dev list's selection: selected ids mapped to their row index. Observers get the map each
 * time it changes; flush hands the selected entries to sink and empties the selection.
 */
public final class EventBatcher extends MutableLiveData {
    public static EventBatcher instance;
    public final MutableLiveData sink;
    public final HashMap pending;

    public EventBatcher() {
        this.sink = new MutableLiveData();
        this.pending = new HashMap<>();
        resetPending(pending);
    }

    public List getKeys() {
        // Returns a copy, so callers cannot change pending through it.
        return new ArrayList(pending.keySet());
    }

    /** The selected ids, as a copy. */
    public List<String> getSelected() {
        return new ArrayList<String>(pending.keySet());
    }

    /** Replaces the selection with the given id-to-index map and notifies observers. */
    public void setSelection(HashMap selection) {
        if (selection != pending) {
            pending.clear();
            pending.putAll(selection);
        }
        resetPending(pending);
    }

    public void clear() {
        pending.clear();
        resetPending(pending);
    }

    public void flush() {
        if (!pending.isEmpty()) {
            // pending is cleared and reset only after send succeeds. If send throws, the entries
            // stay for the next flush.
            try {
                List batch = new ArrayList(pending.values());
                sink.postValue(batch);
                pending.clear();
                resetPending(pending);
            } catch (Exception e) {
            }
        }
    }

    /** Publishes the current selection to observers (from any thread). */
    public void resetPending(HashMap selection) {
        postValue(new HashMap(selection));
    }
}
