/*
 * Applies a colour picked for a widget configuration screen. The screen's selectedColor takes the
 * colour, and an ImageView gets a new swatch drawable filled with it. Each instance holds three
 * final fields: a screen object (target), the ImageView that shows the swatch (payload) and a kind
 * byte. accept(int) casts target according to kind. Kind 13 expects a
 * RecentAppsWidgetConfigureActivity, 18 a ScreenTimeWidgetConfigActivity, and every other value a
 * TagWidgetConfigActivity, so a wrong pairing fails with ClassCastException.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import flar2.appdashboard.widgets.recent.RecentAppsWidgetConfigureActivity;
import flar2.appdashboard.widgets.screentime.ScreenTimeWidgetConfigActivity;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;

/**
 * App code of absent screens (out of the build): CallbackDispatcher's colour picker kinds 13, 18
 * and 21 for the recent apps, screen time and tag widget configuration screens, which no layout or
 * manifest entry holds. Moved unchanged out of CallbackDispatcher.accept(int).
 */
public final class CallbackDispatcher_ScreenParts {
    /**
     * Any kind other than 13 and 18 falls to the default branch, so a new kind needs its own case
     * placed before default.
     */
    public final byte kind;
    public final Object target;
    /**
     * Must be an ImageView in every branch.
     */
    public final Object payload;

    public CallbackDispatcher_ScreenParts(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public void accept(int color) {
        byte kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 13: {
                RecentAppsWidgetConfigureActivity activity = (RecentAppsWidgetConfigureActivity) target;
                ImageView view = (ImageView) payload;
                activity.selectedColor = color;
                // Each call builds a new drawable, so earlier swatches are never changed. It uses
                // shape 1, the picked colour as fill, a 3-pixel stroke of a fixed colour and an 80
                // by 80 pixel intrinsic size; all three branches build it the same way.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(1);
                drawable.setColor(color);
                drawable.setStroke(3, 1082163328);
                drawable.setSize(80, 80);
                view.setImageDrawable(drawable);
                return;
            }
            case 18: {
                ScreenTimeWidgetConfigActivity activity = (ScreenTimeWidgetConfigActivity) target;
                ImageView view = (ImageView) payload;
                activity.selectedColor = color;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(1);
                drawable.setColor(color);
                drawable.setStroke(3, 1082163328);
                drawable.setSize(80, 80);
                view.setImageDrawable(drawable);
                return;
            }
            default: {
                TagWidgetConfigActivity activity = (TagWidgetConfigActivity) target;
                ImageView view = (ImageView) payload;
                activity.selectedColor = color;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(1);
                drawable.setColor(color);
                drawable.setStroke(3, 1082163328);
                drawable.setSize(80, 80);
                view.setImageDrawable(drawable);
                return;
            }
        }
    }
}
