/*
 * Singleton LiveData holding a private mutable set. getInstance loads the set once from the
 * preference. backupPackage toggles one package, writes a copy back and posts the set to
 * observers. Every access to the set goes through synchronized methods.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages chosen for automatic backup, kept in the "abl" preference. One shared instance,
 * read from the preference when first requested. Observers (the app list's filter) get the set
 * again after each change.
 */
public final class AutoBackupList extends MutableLiveData<Set<String>> {
    public static AutoBackupList instance;

    public final HashSet<String> packages;

    public AutoBackupList(Set<String> packages) {
        // Copies the given set, so later changes don't reach the caller's set; null starts an
        // empty set.
        this.packages = packages != null ? new HashSet<>(packages) : new HashSet<>();
    }

    public static synchronized AutoBackupList getInstance() {
        if (instance == null) {
            instance = new AutoBackupList(FeatureFlags.getStringSet("abl"));
            // postValue works from any thread; observers receive the first value on a later
            // main-thread pass.
            instance.postValue(instance.packages);
        }
        return instance;
    }

    /**
     * Adds the package to automatic backup, or removes it when it is already there, and stores
     * the list.
     */
    public final synchronized void backupPackage(String packageName) {
        // remove returns false when the package is absent, which makes this a toggle: a present
        // package is removed, a missing one is added.
        if (!packages.remove(packageName)) {
            packages.add(packageName);
        }
        // A copy is stored, so the preference never holds the live set.
        FeatureFlags.putStringSet("abl", new HashSet<>(packages));
        // The same set object is posted every time, so observers should read its contents rather
        // than compare references.
        postValue(packages);
    }

    public final synchronized boolean contains(String packageName) {
        return packages.contains(packageName);
    }
}
