/*
 * Makes one Balloon show call against its anchor, with the call chosen by kind.
 */
package unnamed;

import android.view.View;

import com.skydoves.balloon.Balloon;

/**
 * Shows a tooltip at a view. Posted to the view, so it runs once the view has been laid out.
 * Kind 0 shows it below the view, kind 3 above it.
 */
public final class BalloonShowRunnable implements Runnable {
    public final Balloon balloon;
    public final View anchor;
    public final Balloon relayBalloon;
    public final View relayAnchor;
    public final int kind;

    public BalloonShowRunnable(Balloon balloon, View anchor, Balloon relayBalloon, View relayAnchor, int kind) {
        this.balloon = balloon;
        this.anchor = anchor;
        this.relayBalloon = relayBalloon;
        this.relayAnchor = relayAnchor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                balloon.showAlignTop(anchor);
                break;
            // Every kind other than 3, not only 0, shows the balloon as a drop-down.
            default:
                balloon.showAsDropDown(anchor);
                break;
        }
    }
}
