/*
 * Copies each new animator duration scale reported by the platform into the durationScale field of
 * host.config, read as an AnimatorState.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {

    public final AnimatedHost host;

    public DurationScaleListener(final AnimatedHost host) {
        this.host = host;
    }

    @Override
    public final void onChanged(final float scale) {
        ((AnimatorState) this.host.config).durationScale = scale;
    }
}
