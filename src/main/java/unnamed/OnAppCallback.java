/*
 * Callback pair for selecting and deselecting apps, each identified by its ApplicationInfo.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

/** Told when an app of a selectable list is selected or deselected (the freeze tabs). */
public interface OnAppCallback {
    void onAppSelected(ApplicationInfo applicationInfo);

    void onAppDeselected(ApplicationInfo applicationInfo);
}
