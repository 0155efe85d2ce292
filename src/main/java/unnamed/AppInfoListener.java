/*
 * Two callbacks a list row implements to hear that an ApplicationInfo arrived for the first time
 * or again.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

/** Told when an app's info has been loaded or refreshed for a list row. */
public interface AppInfoListener {
    void onAppInfoLoaded(ApplicationInfo appInfo);

    void onAppInfoRefreshed(ApplicationInfo appInfo);
}
