/*
 * Moves a pager to the selected tab's position according to kind. Kind 0 treats the pager as a
 * ViewPager and calls setCurrentItem; any other kind treats it as a ViewPager2.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerSelectionListener implements PageCallback {
    public final byte kind;
    public final ViewGroup pager;

    public PagerSelectionListener(ViewGroup pager, byte b) {
        this.kind = b;
        this.pager = pager;
    }

    @Override
    public final void onPageSelected(Tab tab) {
        byte kind = this.kind;
        ViewGroup pager = this.pager;
        switch (kind) {
            case 0: ((ViewPager) pager).setCurrentItem(tab.position); return;
            // Any kind other than 0 requires the pager to be a ViewPager2, or this cast throws
            // ClassCastException.
            default: ViewPager2 viewPager22 = (ViewPager2) pager;
                final int position = tab.position;
                Object dragState = viewPager22.D2.a;
                viewPager22.c(position);
                return;
        }
    }
}
