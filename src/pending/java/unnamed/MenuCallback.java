package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    void onMenuPrepared(MenuBuilder menuBuilder);

    boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem);
}
