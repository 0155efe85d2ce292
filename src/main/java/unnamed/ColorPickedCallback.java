/*
 * Stores the picked color on the widget configuration activity and repaints the preview swatch
 * with it.
 */
package unnamed;

import android.widget.ImageView;

import java.util.function.IntConsumer;

import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity;

/**
 * The color chosen in the update widget's configuration: mode 0 is the background color, any
 * other mode the card color; the preview swatch shows the choice.
 */
public final class ColorPickedCallback implements IntConsumer {
    public final UpdateAvailableWidgetConfigActivity activity;
    public final ImageView preview;
    public final byte mode;

    public ColorPickedCallback(UpdateAvailableWidgetConfigActivity activity, ImageView preview, byte mode) {
        this.activity = activity;
        this.preview = preview;
        this.mode = mode;
    }

    @Override
    public void accept(int color) {
        // Any mode other than 0 writes the card color.
        if (mode == 0) {
            activity.widgetColor = color;
        } else {
            activity.cardColor = color;
        }
        // The preview is repainted on every pick, whichever field the mode set.
        UpdateAvailableWidgetConfigActivity.applyColorSwatch(preview, color);
    }
}
