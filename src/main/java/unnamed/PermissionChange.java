/*
 * Immutable record built once per change-log entry; the two lists are stored exactly as passed, so
 * whoever built the entry must not change them afterwards.
 */
package unnamed;

import java.util.List;

/**
 * One entry of the permission change log ("perm_tracker" "changes", see
 * ChunkedMapQueryRunner.appendChangeLog / getRecentChanges): the package, when the change was
 * seen, the permissions it added and removed, and its version name then (null when not stored).
 */
public final class PermissionChange {
    public final String packageName;
    public final long timestamp;
    public final List added;
    public final List removed;
    /**
     * May be null, so readers have to check before showing a version.
     */
    public final String versionName;

    public PermissionChange(String packageName, long timestamp, List added, List removed, String versionName) {
        this.packageName = packageName;
        this.timestamp = timestamp;
        this.added = added;
        this.removed = removed;
        this.versionName = versionName;
    }
}
