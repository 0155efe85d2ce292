/*
 * Pairs a card key with its visibility for the explore settings dialog, and holds the fixed key
 * lists that decide which cards the dialog offers and which keys a saved order keeps. The aliases
 * point to the same unmodifiable lists, so none of them can change at run time.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One explore card in the explore settings dialog: its key (as stored in the "pecl" order) and
 * whether it is shown. The lists name the cards: DEFAULT_ORDER is the order of a fresh install,
 * AVAILABLE every card the dialog offers, EXCLUDED the cards the dialog does not list (the prompt
 * cards), which a saved order always carries (defaultKeys).
 */
public final class SettingItem {
    /**
     * These prompt cards also appear in DEFAULT_ORDER and AVAILABLE.
     */
    public static final List<String> EXCLUDED = Collections.unmodifiableList(Arrays.asList(
            "trialadapter", "rootcheckadapter", "shizukucheckadapter", "notifpermissionadapter"));
    /**
     * Unlike AVAILABLE, this leaves out "updateAvailableAdapter", so a fresh order does not list
     * that card.
     */
    public static final List<String> DEFAULT_ORDER = Collections.unmodifiableList(Arrays.asList(
            "appsummaryadapter", "trialadapter", "rootcheckadapter", "shizukucheckadapter",
            "notifpermissionadapter", "searchAdapter", "insightsAdapter", "newandupdatedadpater",
            "usageAdapter", "storageAdapter", "unusedAppsAdapter", "largeAppsAdapter",
            "permissionsAdapter", "memoryAdapter", "networkAdapter", "recentlyUninstalledAdapter",
            "apkInstallAdapter", "apksAdapter", "tagsummaryadapter"));
    public static final List<String> AVAILABLE = Collections.unmodifiableList(Arrays.asList(
            "appsummaryadapter", "trialadapter", "rootcheckadapter", "shizukucheckadapter",
            "notifpermissionadapter", "searchAdapter", "insightsAdapter", "newandupdatedadpater",
            "usageAdapter", "storageAdapter", "unusedAppsAdapter", "largeAppsAdapter",
            "permissionsAdapter", "memoryAdapter", "networkAdapter", "recentlyUninstalledAdapter",
            "apkInstallAdapter", "apksAdapter", "tagsummaryadapter", "updateAvailableAdapter"));
    /** The keys a saved order always holds: the prompt cards the dialog leaves out. */
    public static final List<String> defaultKeys = EXCLUDED;
    /**
     * The same list object as DEFAULT_ORDER, not a copy.
     */
    public static final List<String> allKeys = DEFAULT_ORDER;
    public static final List<String> excludedKeys = EXCLUDED;
    /** The order used when none is saved: empty, so the explore screen uses its fixed order. */
    public static final List<String> defaultList = Collections.emptyList();

    public final String key;
    /**
     * Not final: the settings dialog's check boxes write it directly.
     */
    public boolean enabled;

    public SettingItem(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
