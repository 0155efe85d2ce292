/*
 * Fades views back in: fadeIn does nothing when already shown, otherwise marks the state shown and
 * animates both given views to full opacity and zero horizontal offset over 150 ms.
 */
package unnamed;

import android.view.View;

public final class ViewFader {
    public static final SmoothInterpolator interpolator = new SmoothInterpolator((byte)2);
    public static final SmoothInterpolator altInterpolator = new SmoothInterpolator((byte)0);
    public final View view;
    public boolean shown;
    public boolean dirty;

    public ViewFader(View view) {
        // Starts shown, so fadeIn does nothing until shown is cleared.
        this.shown = true;
        this.view = view;
    }

    public final void fadeIn(View view, View altView) {
        if (shown) return;
        shown = true;
        view.animate().alpha(1.0f).translationX(0.0f).setDuration(150).setInterpolator(interpolator).start();
        altView.animate().alpha(1.0f).translationX(0.0f).setDuration(150).setInterpolator(interpolator).start();
    }
}
