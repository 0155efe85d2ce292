/*
 * Callback for menu item clicks and item binding, each given its mh2.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuListener {
    void onMenuItemClick(mh2 menu, MenuItem item);

    void onItemBound(mh2 menu, MenuItemData itemData);
}
