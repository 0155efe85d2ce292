/*
 * Mutable row model for the new-and-updated list. from converts a RecentAppItem from the loader
 * into this form and passes any other object through by cast.
 */
package unnamed;

/**
 * One row of the new-and-updated list: the app, whether it is new or updated (labelRes, the
 * string shown before summary, e.g. its date), its version, changelog (HTML, may be null or
 * "null") and icon address.
 */
public final class UpdatedAppItem {
    public String packageName;
    public String appName;
    public int labelRes;
    public String summary;
    public String version;
    public String changelog;
    public String iconUrl;

    public UpdatedAppItem(String packageName, String appName, int labelRes, String summary, String version,
                          String changelog, String iconUrl) {
        this.packageName = packageName;
        this.appName = appName;
        this.labelRes = labelRes;
        this.summary = summary;
        this.version = version;
        this.changelog = changelog;
        this.iconUrl = iconUrl;
    }

    /** A row of the list as the loader builds it (a RecentAppItem: custom label first, status, date, version) or as stored. */
    public static UpdatedAppItem from(Object row) {
        if (!(row instanceof RecentAppItem)) {
            // Anything that is not a RecentAppItem must already be an UpdatedAppItem, or this
            // throws ClassCastException; null passes through as null.
            return (UpdatedAppItem) row;
        }
        RecentAppItem recent = (RecentAppItem) row;
        // A converted row gets no changelog or icon address: both stay null. status becomes
        // labelRes and date becomes summary.
        return new UpdatedAppItem(recent.packageName, recent.customLabel != null ? recent.customLabel : recent.label,
                recent.status, recent.date, recent.versionName, null, null);
    }
}
