package unnamed;

import android.view.View;
import android.widget.ImageView;

import flar2.appdashboard.R;
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity;

/**
 * Opens a color picker from a widget config activity when a swatch is clicked. Mode 0 edits the
 * background color starting from widgetColor; any other mode edits the card color starting from
 * cardColor. The picked color goes to a ColorPickedCallback built with the same activity, the
 * preview ImageView and a mode byte of 0 or 1.
 */
public final class ColorPickerClickListener implements View.OnClickListener {

    /**
     * Any value other than 0 selects the card color.
     */
    public final byte mode;
    public final UpdateAvailableWidgetConfigActivity activity;
    public final ImageView colorPreview;

    public ColorPickerClickListener(UpdateAvailableWidgetConfigActivity updateAvailableWidgetConfigActivity, ImageView imageView, byte mode) {
        this.mode = mode;
        this.activity = updateAvailableWidgetConfigActivity;
        this.colorPreview = imageView;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        ImageView imageView = this.colorPreview;
        UpdateAvailableWidgetConfigActivity activity = this.activity;
        switch (mode) {
            case 0: {
                String bgColor = activity.getString(R.string.widget_bg_color);
                int widgetColor = activity.widgetColor;
                ResourceUtils.showColorPicker(activity, bgColor, widgetColor, new ColorPickedCallback(activity, imageView, (byte) 0));
                break;
            }
            default: {
                String cardColor = activity.getString(R.string.widget_card_color);
                int widgetColor = activity.cardColor;
                ResourceUtils.showColorPicker(activity, cardColor, widgetColor, new ColorPickedCallback(activity, imageView, (byte) 1));
                break;
            }
        }
    }
}
