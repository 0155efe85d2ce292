/*
 * Maps each permissions category to its chart position and to a string resource for its title.
 */
package unnamed;

import flar2.appdashboard.R;

/**
 * Permission categories of the permissions summary. weight is the category's bar position in the
 * summary chart, matching the fragment's label array (API 33+): 1 health, 2 other, 3 hardware,
 * 4 calendar, 5 accessibility, 6 notifications, 7 files, 8 location, 9 contacts. titleRes is
 * the category's title; NULL (no category) has none.
 */
public enum PermissionGroup {
    /**
     * 0 is never a valid resource id, so NULL's titleRes must not be passed to a string lookup.
     */
    NULL(0, 0),
    HEALTH(1, R.string.health_connect),
    OTHER(2, R.string.other),
    HARDWARE(3, R.string.permissions_hardware),
    CALENDAR(4, R.string.calendar),
    ACCESSIBILITY(5, R.string.accessibility),
    NOTIFICATIONS(6, R.string.notifications),
    FILES(7, R.string.permissions_files_media),
    LOCATION(8, R.string.location),
    CONTACTS(9, R.string.permissions_phone_contacts);

    /**
     * As declared, weight equals ordinal(), but callers should read weight, which stays fixed if
     * the constants are reordered.
     */
    public final int weight;
    public final int titleRes;

    PermissionGroup(int weight, int titleRes) {
        this.weight = weight;
        this.titleRes = titleRes;
    }
}
