/*
 * Shows a Balloon tooltip above its anchor when the posted runnable runs. Any failure to show it
 * is swallowed.
 */
package unnamed;

import android.view.View;

import com.skydoves.balloon.Balloon;

/**
 * Shows a hint tooltip once its anchor has been laid out (posted to the anchor). Kind 3 shows it
 * above the anchor (the history hint over the bottom navigation).
 */
public final class TooltipShowTask implements Runnable {
    public final Balloon balloon;
    public final View anchor;
    public final Object extra;
    public final View extraView;
    public final byte kind;

    public TooltipShowTask(Balloon balloon, View anchor, Object extra, View extraView, byte kind) {
        this.balloon = balloon;
        this.anchor = anchor;
        this.extra = extra;
        this.extraView = extraView;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind takes the default branch; extra and extraView are not read here.
        switch (kind) {
            default:
                try {
                    // This runs later than the post, so the anchor may already be detached.
                    balloon.showAlignTop(anchor);
                } catch (Exception e) {
                    // The anchor's window may already be gone; the hint is then skipped.
                }
                break;
        }
    }
}
