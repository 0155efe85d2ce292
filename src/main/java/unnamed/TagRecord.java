/*
 * A plain mutable record. The four flags say which kind of change the row stands for, and
 * getAppName returns the stored label.
 */
package unnamed;

/**
 * A row of the historydata table: one change of an app (installed, uninstalled, updated,
 * reinstalled or downgraded) at a time, with the version it was at.
 */
public class TagRecord {
    /**
     * The constructor does not set this, so it stays 0 unless it is assigned afterwards.
     */
    public int historyId;
    public String packageName;
    public String label;
    public long timestamp;
    /**
     * The four flags are independent booleans; the constructor does not check that only one of
     * them is set.
     */
    public boolean uninstalled;
    public boolean updated;
    public boolean reinstalled;
    public boolean downgraded;
    public String versionName;
    /**
     * A long, so version codes above the int range are kept whole.
     */
    public long versionCode;

    public TagRecord(String packageName, String label, long timestamp, boolean uninstalled, boolean updated,
                     boolean reinstalled, boolean downgraded, String versionName, long versionCode) {
        this.packageName = packageName;
        this.label = label;
        this.timestamp = timestamp;
        this.uninstalled = uninstalled;
        this.updated = updated;
        this.reinstalled = reinstalled;
        this.downgraded = downgraded;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getAppName() {
        return label;
    }
}
