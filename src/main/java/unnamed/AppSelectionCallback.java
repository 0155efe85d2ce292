/*
 * Lets an app list report a tap or a long press on a row, passing that row's ApplicationInfo.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * Told when a listed app is tapped or long-pressed.
 */
public interface AppSelectionCallback {
    void onAppClick(ApplicationInfo appInfo);

    void onAppLongClick(ApplicationInfo appInfo);
}
