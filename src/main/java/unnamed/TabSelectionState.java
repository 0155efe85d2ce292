/*
 * Pairs a TabLayout with a selected flag that starts out false.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionState {

    public final TabLayout tabLayout;
    public boolean selected = false;

    public TabSelectionState(final TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
    
}
