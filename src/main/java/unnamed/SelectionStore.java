/*
 * Keeps a set of selected ids that survives restarts. It is loaded from FeatureFlags under prefKey
 * when built, and written back on every toggle. selectedMap is a second, in-memory selection that
 * is never persisted. Both report their size through selection with postValue, so callers may run
 * on any thread.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stored selection of ids (the app list's tag filter, pref "paltfl"): the ids are kept in a
 * concurrent set, saved under prefKey on every change. One shared instance. Screens that select
 * rows by package name use selectedMap (package name -> row index) and notifySelectionChanged().
 */
public final class SelectionStore {
    public static SelectionStore instance;

    public final String prefKey;
    /** The selected ids; tags and selectedKeys are the same set. */
    public final Set<String> ids = ConcurrentHashMap.newKeySet();
    public final Set<String> tags = ids;
    public final Set<String> selectedKeys = ids;
    public final Map<String, Integer> selectedMap = new ConcurrentHashMap<>();
    /** Posted with the number of selected rows after each change of selectedMap, and of ids after toggleTag. */
    public final MutableLiveData<Integer> selection = new MutableLiveData<>(0);

    public SelectionStore(String prefKey) {
        this.prefKey = prefKey;
        Set stored = FeatureFlags.getStringSet(prefKey);
        if (stored != null) {
            for (Object id : stored) {
                // Stored values are turned into strings, so lookups by String always match.
                ids.add(String.valueOf(id));
            }
        }
    }

    /**
     * Synchronized lazy creation, so every caller gets one instance for "paltfl".
     */
    public static synchronized SelectionStore getInstance() {
        if (instance == null) {
            instance = new SelectionStore("paltfl");
        }
        return instance;
    }

    /** Adds the id, or removes it when already selected, stores the set and posts its size. */
    public void toggleTag(String id) {
        // remove returns false when the id was absent, and then the id is added. Example: {"3"}
        // toggled with "3" gives {}, and toggled with "5" gives {"3","5"}.
        if (!ids.remove(id)) {
            ids.add(id);
        }
        // A snapshot copy is written, so later changes to ids do not alter what was stored.
        persist(ids);
        selection.postValue(ids.size());
    }

    public void persist(Set values) {
        FeatureFlags.putStringSet(prefKey, new HashSet<String>(values));
    }

    public void notifySelectionChanged() {
        // Changes to selectedMap are not persisted; only its size is posted.
        selection.postValue(selectedMap.size());
    }
}
