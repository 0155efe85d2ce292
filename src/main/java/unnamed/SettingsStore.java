/*
 * Keeps the tag filter in a single HashSet. reload replaces its contents from the string set saved
 * under prefKey and posts that same set object, so observers always receive this set and not a
 * copy. publish posts any other set without touching selection.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;

/**
 * The tag filter of the tags screen: the ids (as strings) of the tags the list is limited to,
 * saved under "ptfl". One shared instance (instance), made by whoever needs it first. Its value
 * is the selection, posted on every change so the tags list filters again.
 */
public final class SettingsStore extends MutableLiveData {
    public static SettingsStore instance;

    public final String prefKey = "ptfl";
    public final HashSet selection = new HashSet();
    public final byte kind;

    public SettingsStore(byte kind) {
        this.kind = kind;
        // Loading in the constructor means the first observer already receives the saved
        // selection.
        reload();
    }

    /** The selected tag ids. */
    public final HashSet getItems() {
        return selection;
    }

    /** Reads the saved selection again and publishes it. */
    public final void reload() {
        HashSet stored = FeatureFlags.getStringSet(prefKey);
        // The set is cleared before refilling, so a missing saved set leaves the selection empty.
        selection.clear();
        if (stored != null) {
            selection.addAll(stored);
        }
        postValue(selection);
    }

    public final void publish(HashSet values) {
        postValue(values);
    }
}
