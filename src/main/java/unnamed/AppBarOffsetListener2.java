/*
 * Maps the notes screen's app bar scroll offset to a progress from 0 to 1. That value blends the
 * bar's background tint and fades the collapsed title.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.appDetail.NotesFragment;

/**
 * Follows the notes screen's app bar as it collapses: the bar's colour moves from the plain
 * background to the app-tinted background, and the small toolbar title fades in.
 */
public final class AppBarOffsetListener2 implements AppBarLayout.OnOffsetChangedListener {
    public final NotesFragment fragment;
    public final AppBarLayout appBarLayout;
    public final int expandedColor;
    public final TextView collapsedTitle;
    public final int collapsedColor;

    public AppBarOffsetListener2(NotesFragment fragment, AppBarLayout appBarLayout, int expandedColor, TextView collapsedTitle, int collapsedColor) {
        this.fragment = fragment;
        this.appBarLayout = appBarLayout;
        this.expandedColor = expandedColor;
        this.collapsedTitle = collapsedTitle;
        this.collapsedColor = collapsedColor;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // verticalOffset runs from 0 down to -range, so negating it and dividing gives the
        // progress. For example, range 300 and offset -150 give 0.5. A bar that cannot scroll
        // (range 0) stays at 0 instead of dividing by zero.
        int range = layout.getTotalScrollRange();
        // Math.min caps progress at 1 if the offset ever goes past the range.
        onUpdate(range == 0 ? 0f : Math.min(1f, -verticalOffset / (float) range));
    }

    /**
     * progress 0 is fully expanded, 1 fully collapsed.
     */
    public final void onUpdate(float progress) {
        // At progress 0.5 the two colours mix evenly, alpha included. The title's alpha follows
        // the same value, so the title is invisible when the bar is fully expanded.
        int color = ColorUtils.blendARGB(expandedColor, collapsedColor, progress);
        appBarLayout.setBackgroundTintList(ColorStateList.valueOf(color));
        collapsedTitle.setAlpha(progress);
    }
}
