/*
 * Every kind runs the same branch and sets the "hhh" flag, so any dismissal marks the hint as
 * seen.
 */
package unnamed;

import com.skydoves.balloon.OnBalloonDismissListener;

/**
 * Dismiss handlers of the one-time hint tooltips: closing the hint marks it as seen, so it is
 * not shown again. Kind 24 is the history hint ("hhh").
 */
public final class IllegalStateHelper implements OnBalloonDismissListener {
    public final byte kind;

    public IllegalStateHelper(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onBalloonDismiss() {
        switch (kind) {
            default:
                FeatureFlags.putBoolean("hhh", true);
                break;
        }
    }
}
