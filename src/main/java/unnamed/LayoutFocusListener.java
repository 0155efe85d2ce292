/*
 * Changes the container's AppBarLayout scroll flags whenever the watched field gains or loses
 * focus, so the bar stays put while the user types.
 */
package unnamed;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Pins the search bar while its field has focus: the container's app-bar scroll flags are cleared
 * on focus and set back to scroll | enterAlways | snap (0x15) when focus leaves.
 */
public final class LayoutFocusListener implements View.OnFocusChangeListener {
    public final View container;
    public final byte kind;

    public LayoutFocusListener(View container, byte kind) {
        this.container = container;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The container must be a direct child of an AppBarLayout, or this cast fails.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) container.getLayoutParams();
        params.setScrollFlags(hasFocus ? 0 : 0x15);
        container.setLayoutParams(params);
    }
}
