/*
 * Computes indicator positions from the tab views' own edges: j gives a tab's rectangle,
 * setBoundsForTab snaps the indicator to it, and m blends two such rectangles by a fraction. Only
 * left and right change; the indicator keeps its top and bottom.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Places a tab layout's selection indicator: under the selected tab, and part way between two
 * tabs while the selection moves (m). Subclasses change how it moves.
 */
public class TabIndicatorInterpolator {
    public final byte kind;

    public TabIndicatorInterpolator(byte kind) {
        this.kind = kind;
    }

    /** Bounds of a tab inside the tab layout's strip; an empty rect for a missing or unlaid tab. */
    public static RectF j(TabLayout tabLayout, View tab) {
        if (tab == null) {
            return new RectF();
        }
        // Edges are relative to the tab's parent; tabLayout is not read.
        return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    /** Puts the indicator under tab. */
    public void setBoundsForTab(TabLayout tabLayout, View tab, Drawable indicator) {
        RectF bounds = j(tabLayout, tab);
        indicator.setBounds((int) bounds.left, indicator.getBounds().top, (int) bounds.right, indicator.getBounds().bottom);
    }

    /** Moves the indicator fraction of the way from selectedTab to nextTab (linear). */
    public void m(TabLayout tabLayout, View selectedTab, View nextTab, float fraction, Drawable indicator) {
        RectF from = j(tabLayout, selectedTab);
        RectF to = j(tabLayout, nextTab);
        // Example: moving from left 0, right 100 to left 100, right 250 at fraction 0.5 gives left
        // 50, right 175, with casts truncating.
        int left = (int) (from.left + (to.left - from.left) * fraction);
        int right = (int) (from.right + (to.right - from.right) * fraction);
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }
}
