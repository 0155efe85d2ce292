/*
 * Blends the bar's background from the expanded to the collapsed colour as the scroll position
 * moves through the bar's height.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;

/**
 * Colours the app bar while its screen scrolls: the expanded colour at the top, blending into the
 * collapsed colour over the bar's height.
 */
public final class ScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final Object owner;
    public final View bar;
    public final int collapsedColor;
    public final int expandedColor;

    public ScrollListener(Object owner, View bar, int collapsedColor, int expandedColor) {
        this.owner = owner;
        this.bar = bar;
        this.collapsedColor = collapsedColor;
        this.expandedColor = expandedColor;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The value is at least 1 so that the division below never divides by zero before the bar
        // has been laid out.
        int height = Math.max(1, bar.getHeight());
        // For example, with a bar height of 200, scrollY 50 gives 0.25, scrollY 300 is clamped to
        // 1, and a negative overscroll is clamped to 0.
        float progress = Math.min(1f, Math.max(0f, scrollY / (float) height));
        bar.setBackgroundColor(ColorUtils.blendARGB(expandedColor, collapsedColor, progress));
    }
}
