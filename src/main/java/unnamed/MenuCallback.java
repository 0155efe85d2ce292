/*
 * Receives a MenuBuilder when it is prepared and when one of its items is selected.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuCallback {
    void onMenuPrepared(MenuBuilder menuBuilder);

    boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem);
}
