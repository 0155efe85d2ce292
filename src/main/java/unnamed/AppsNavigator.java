/*
 * Callback through which permission group lists hand navigation to their host screen, either with
 * the apps already gathered or with only a key for the screen to resolve.
 */
package unnamed;

import java.util.HashMap;

/**
 * A screen that opens the app list for a permission category: navigateToApps with the category
 * key and its apps, or onGroupClick with a row's title and key (the screen looks the apps up).
 */
public interface AppsNavigator {
    void navigateToApps(String title, HashMap appPermissionMap);

    void onGroupClick(String title, String groupKey);
}
