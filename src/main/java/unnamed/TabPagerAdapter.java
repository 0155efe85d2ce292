/*
 * Supplies the two pages of a ViewPager2 tab screen, chosen by mode, and creates a new fragment
 * whenever the pager asks for a page.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages of a tabbed screen. Mode 0 (freeze): two FreezeTabFragment pages, the frozen apps first
 * ("frozen_tab" true), then all apps. Mode 1 (task manager): the processes, then the services.
 */
public final class TabPagerAdapter extends FragmentStateAdapter {
    public final byte mode;

    public TabPagerAdapter(Fragment fragment, byte mode) {
        super(fragment);
        this.mode = mode;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Only 0 selects the freeze pages; every other mode gives the task manager pages.
        if (mode == 0) {
            FreezeTabFragment page = new FreezeTabFragment();
            Bundle args = new Bundle();
            args.putBoolean("frozen_tab", position == 0);
            page.setArguments(args);
            return page;
        }
        return position == 0 ? new ProcessListFragment() : new AppListFragment2();
    }

    @Override
    public final int getItemCount() {
        // Both modes always have exactly two pages.
        return 2;
    }
}
