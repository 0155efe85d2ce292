package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * A screen that opens the app options sheet: the sheet calls back for the actions it hands to its
 * host. Every method has a default, so a screen overrides only what it handles.
 */
public interface AppActionCallback {
    /** An app was long-clicked in the sheet (or its list): the host offers its app actions. */
    default void onAppLongClick(ApplicationInfo appInfo) {
    }

    /** Uninstalls the app chosen in a card or sheet of the host screen. */
    default void uninstallApp(ApplicationInfo appInfo) {
    }
}
