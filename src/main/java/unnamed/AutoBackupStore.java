/*
 * Process-wide LiveData over a concurrent set of package names. The private constructor loads the
 * set from the preference, toggle flips one package and saves, and reload replaces the in-memory
 * contents with the stored value. enabledPackages refers to the same set object.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps chosen for automatic backup (pref "abl"), one per process: packages (also named
 * enabledPackages) holds them; its value is the set again after each change, so lists that show
 * the auto-backup mark refresh.
 */
public final class AutoBackupStore extends MutableLiveData<Set<String>> {
    private static AutoBackupStore instance;

    /**
     * A concurrent set, so it can be iterated while another thread toggles it.
     */
    public final Set<String> packages = ConcurrentHashMap.newKeySet();
    public final Set<String> enabledPackages = packages;

    private AutoBackupStore() {
        reload();
    }

    /**
     * Synchronized, so two first callers can't create two instances.
     */
    public static synchronized AutoBackupStore getInstance() {
        if (instance == null) {
            instance = new AutoBackupStore();
        }
        return instance;
    }

    /** Reads "abl" again and publishes the set. */
    public void reload() {
        packages.clear();
        packages.addAll(FeatureFlags.getStringSet("abl"));
        // postValue works from any thread, including whichever thread first calls getInstance.
        postValue(packages);
    }

    /** Adds the app to automatic backup, or takes it out when it was in, then stores and publishes. */
    public void toggle(String packageName) {
        // remove fails for an absent name, which is then added, so each call flips membership.
        if (!packages.remove(packageName)) {
            packages.add(packageName);
        }
        // Stored as a plain HashSet copy of the current contents.
        FeatureFlags.putStringSet("abl", new java.util.HashSet<>(packages));
        postValue(packages);
    }
}
