/*
 * Maps animation progress t in [0, 1] to an eased value chosen by mode; every mode returns 0 at t
 * 0 and 1 at t 1.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Interpolator picked by mode: 1 decelerates (a view appearing), 2 overshoots a little and settles
 * (a view popping in), any other mode is linear.
 */
public final class ModeInterpolator implements Interpolator {
    public final byte mode;

    public ModeInterpolator(byte mode) {
        this.mode = mode;
    }

    @Override
    public float getInterpolation(float t) {
        switch (mode) {
            case 1:
                // Quadratic ease-out: t 0.5 gives 0.75.
                return 1.0f - (1.0f - t) * (1.0f - t);
            case 2: {
                float tension = 2.0f;
                float x = t - 1.0f;
                // Cubic overshoot with tension 2: t 0.8 gives 1.056, then the curve settles back
                // to 1 at t 1.
                return x * x * ((tension + 1) * x + tension) + 1.0f;
            }
            default:
                return t;
        }
    }
}
