/*
 * Immutable value object; every field is set once in the constructor and read directly by the
 * lists and comparators.
 */
package unnamed;

/**
 * One component of an app for the components lists: its ComponentInfo (null when not kept), full
 * class name, short name (after the last dot), whether it is exported (for a provider: whether it
 * grants URI permissions), whether it has intent filters, its permission (for a provider: its
 * authority), its public intent actions (one per line, or null), its foreground service type
 * (or null) and its kind (2 service, 3 receiver or activity, 4 provider).
 */
public final class ComponentEntry {
    public final android.content.pm.ComponentInfo info;
    public final String className;
    /**
     * Holds the shortName argument; ComponentComparator sorts on it.
     */
    public final String packageName;
    public final boolean exported;
    public final boolean hasIntentFilter;
    /**
     * For a provider this holds the authority, not a permission.
     */
    public final String permissions;
    public final String intents;
    public final String serviceType;
    /**
     * 2 service, 3 receiver or activity, 4 provider; activities and receivers share 3.
     */
    public final int kind;

    public ComponentEntry(android.content.pm.ComponentInfo info, String className, String shortName, boolean exported,
                          boolean hasIntentFilter, String permissions, String intents, String serviceType, int kind) {
        this.info = info;
        this.className = className;
        this.packageName = shortName;
        this.exported = exported;
        this.hasIntentFilter = hasIntentFilter;
        this.permissions = permissions;
        this.intents = intents;
        this.serviceType = serviceType;
        this.kind = kind;
    }
}
