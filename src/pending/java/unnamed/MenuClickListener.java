/*
 * Routes settings UI events to a SettingsFragment2: tab selections are debounced through the
 * fragment's handler, and menu clicks are forwarded to the fragment.
 */
package unnamed;

import android.os.Handler;
import android.view.MenuItem;

public final class MenuClickListener implements ChipCheckedCallback, MenuActionListener {
    public final SettingsFragment2 host;

    public MenuClickListener(SettingsFragment2 settingsFragment) {
        this.host = settingsFragment;
    }

    @Override
    public void onTabSelected(int position) {
        int[] iArr = SettingsFragment2.TAB_IDS;
        SettingsFragment2 fragment = this.host;
        Handler mHandler = fragment.handler;
        // Clearing every pending post first means that tab switches less than 200 ms apart run
        // only the UsageLoader for the last position.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new UsageLoader(fragment, position, (byte) 8), 200);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int[] iArr = SettingsFragment2.TAB_IDS;
        this.host.onMenuItemSelected(menuItem);
        // Returning false reports the click as not consumed.
        return false;
    }
}
