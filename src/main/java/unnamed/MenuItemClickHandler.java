/*
 * Reports every toolbar menu click as unhandled by returning false, whatever the item, so no click
 * is consumed here.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar menu listener of NotInstalledFragment; its menu (menu_main) holds only a hidden
 * settings item, so every item is left to other receivers.
 */
public final class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
