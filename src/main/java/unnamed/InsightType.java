/*
 * Enumerates insight kinds in strictly descending priority order, from 100 down to 38. Each
 * constant also carries a color resource, a day offset and a category string, and several
 * constants share a category.
 */
package unnamed;

import flar2.appdashboard.R;

/**
 * Represents the different types of app insights that can be generated
 * Each type has a priority, associated color, and category
 */
public enum InsightType {
    REMOVED_FROM_STORE(100, R.color.stop_sign_red, 0, "urgent"),
    PRICE_DROPS(95, R.color.google_blue, 0, "urgent"),
    ON_SALE(90, R.color.google_green, 0, "urgent"),
    OUTDATED_BACKUPS(80, R.color.golden, 0, "cleanup"),
    SENSITIVE_PERMISSIONS(78, R.color.purple_500, 0, "privacy"),
    PERMISSION_CHANGES(77, R.color.purple_500, 0, "privacy"),
    UPDATES_AVAILABLE(75, R.color.google_red, 0, "updates"),
    SPECIAL_ACCESS(72, R.color.purple_500, 0, "privacy"),
    BATTERY_EXCEPTIONS(68, R.color.google_blue, 0, "privacy"),
    RUNNING_IN_BACKGROUND(60, R.color.teal_700, 0, "activity"),
    STORAGE_HOGS(58, R.color.google_blue, 0, "cleanup"),
    UNUSED_APPS(55, R.color.golden, 0, "cleanup"),
    /**
     * Only the two recent-activity kinds use a nonzero day offset, -8; all the others use 0.
     */
    RECENTLY_INSTALLED(40, R.color.google_green, -8, "activity"),
    RECENTLY_UPDATED(38, R.color.google_green, -8, "activity");
    
    public final byte priority;
    public final int colorRes;
    public final int daysOffset;
    public final String category;
    
    InsightType(int priority, int colorRes, int daysOffset, String category) {
        // Priority is stored as a byte. Every given value is below 128, so the cast keeps it
        // unchanged, while a value above 127 would wrap to a negative number.
        this.priority = (byte) priority;
        this.colorRes = colorRes;
        this.daysOffset = daysOffset;
        this.category = category;
    }
}
