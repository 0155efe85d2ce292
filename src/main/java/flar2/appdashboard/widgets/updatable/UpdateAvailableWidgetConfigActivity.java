/*
 * Lets the user configure one update-list home-screen widget. onCreate reads the widget id from
 * the launching intent and loads that widget's stored filter, time range, tap action,
 * transparency, background and card colors and header choice into the form. It also wires the
 * controls that react while editing. The confirm button runs saveAndFinish, which writes the form
 * back under keys ending in the widget id, redraws the widget through
 * UpdateAvailableWidgetProvider.updateWidget and returns RESULT_OK with the id. The public fields
 * carry the controls and colors from onCreate to that save, so saveAndFinish relies on onCreate
 * having finished with a valid id.
 */
package flar2.appdashboard.widgets.updatable;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import flar2.appdashboard.R;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.IndexValidator;
import unnamed.AppBackupHelper;
import unnamed.ColorPickerClickListener;
import unnamed.WidgetAppearanceHelper;
import unnamed.ThemeAttrs2;

public class UpdateAvailableWidgetConfigActivity extends AppCompatActivity {
    /**
     * Zero, the same value as AppWidgetManager.INVALID_APPWIDGET_ID; onCreate compares against the
     * literal 0 rather than this constant.
     */
    public static final int INVALID_APPWIDGET_ID;

    static {
        INVALID_APPWIDGET_ID = 0;
    }

    /**
     * Stays 0 when the launching intent carries no widget id, which makes onCreate finish at once.
     */
    public int appWidgetId = 0;

    public RadioGroup filterGroup;
    public RadioGroup rangeGroup;
    public RadioGroup tapGroup;
    public SeekBar transparencySlider;
    /**
     * Seeded in onCreate from the stored background color; saveAndFinish persists whatever this
     * field holds when the user confirms.
     */
    public int widgetColor;
    /**
     * Seeded from the "card_color_" key, with opaque 0xFF232833 as the default; saveAndFinish
     * writes it back under the same key.
     */
    public int cardColor;
    public SwitchCompat hideHeaderSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeAttrs2.setupWindow(getWindow());
        // Reporting canceled first means that backing out, or the early finish below, tells the
        // host that configuration failed, and Android then does not place the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_configure);
        IndexValidator.applyPaddingInsets(findViewById(R.id.widget_config_root), true, true, true, false);
        IndexValidator.applyPaddingInsets(findViewById(R.id.widget_config_content), false, false, false, true);

        filterGroup = findViewById(R.id.widget_filter_group);
        rangeGroup = findViewById(R.id.widget_range_group);
        tapGroup = findViewById(R.id.widget_tap_group);

        Intent intent = getIntent();
        Bundle extras = (intent != null) ? intent.getExtras() : null;
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }

        if (appWidgetId == 0) {
            finish();
            return;
        }

        // --- Filter mode ---

        int filterMode = AppBackupHelper.getFilterPref(this, appWidgetId);
        // Only 0, 1 and 2 get their own buttons, so a stored 3 or any unknown value checks "update
        // available"; saveAndFinish writes 3 for that button.
        if (filterMode == 1)
            filterGroup.check(R.id.widget_filter_new);
        else if (filterMode == 2)
            filterGroup.check(R.id.widget_filter_updated);
        else if (filterMode == 0)
            filterGroup.check(R.id.widget_filter_all);
        else
            filterGroup.check(R.id.widget_filter_update_available);

        // --- Time range ---

        long range = AppBackupHelper.getPrefs(this)
                .getLong("range_" + appWidgetId, 604800000L);
        // The range is kept in milliseconds: 86,400,000 is 24 hours and 2,592,000,000 is 30 days.
        // Any other stored value, including the 604,800,000 default, checks the 7-day button.
        if (range == 86400000L)
            rangeGroup.check(R.id.widget_range_24h);
        else if (range == 2592000000L)
            rangeGroup.check(R.id.widget_range_30d);
        else
            rangeGroup.check(R.id.widget_range_7d);

        // Show/hide range depending on filter mode
        int rangeVisibility = (filterMode == 3) ? View.GONE : View.VISIBLE;
        findViewById(R.id.widget_range_label).setVisibility(rangeVisibility);
        findViewById(R.id.widget_range_group).setVisibility(rangeVisibility);

        // The range applies to every filter but "update available".
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int visibility = checkedId == R.id.widget_filter_update_available ? View.GONE : View.VISIBLE;
            findViewById(R.id.widget_range_label).setVisibility(visibility);
            findViewById(R.id.widget_range_group).setVisibility(visibility);
        });

        // --- Tap behavior ---

        String action = AppBackupHelper.getPrefs(this).getString("tap_action_" + appWidgetId, "details");
        // Any stored value other than "launch", including the "details" default, checks the
        // details button.
        if ("launch".equals(action)) {
            tapGroup.check(R.id.widget_tap_launch);
        } else {
            tapGroup.check(R.id.widget_tap_details);
        }

        // --- Transparency ---

        transparencySlider = findViewById(R.id.widget_transparency_slider);
        TextView transparencyValue = findViewById(R.id.widget_transparency_value);
        int transparency = WidgetAppearanceHelper.getTransparency(this, appWidgetId);
        // The label mirrors the slider from the start; for example, a stored 40 shows "40%". The
        // progress is read back only in saveAndFinish.
        transparencySlider.setProgress(transparency);
        transparencyValue.setText(transparency + "%");
        transparencySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                transparencyValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // --- Background color ---

        widgetColor = WidgetAppearanceHelper.getBackgroundColor(this, appWidgetId);
        ImageView colorPreview = findViewById(R.id.widget_color_preview);
        // The preview shows the color held in widgetColor, drawn by applyColorSwatch.
        applyColorSwatch(colorPreview, widgetColor);

        findViewById(R.id.widget_color_pick).setOnClickListener(new ColorPickerClickListener(this, colorPreview, (byte) 0));

        // --- Card color ---

        findViewById(R.id.widget_card_color_row).setVisibility(View.VISIBLE);
        cardColor = AppBackupHelper.getPrefs(this).getInt("card_color_" + appWidgetId, 0xFF232833);
        ImageView cardColorPreview = findViewById(R.id.widget_card_color_preview);
        applyColorSwatch(cardColorPreview, cardColor);

        findViewById(R.id.widget_card_color_row).setOnClickListener(new ColorPickerClickListener(this, cardColorPreview, (byte) 1));

        // --- Header visibility ---

        hideHeaderSwitch = findViewById(R.id.widget_hide_header);
        hideHeaderSwitch.setChecked(WidgetAppearanceHelper.isHeaderHidden(this, appWidgetId));

        // --- Confirm ---

        findViewById(R.id.widget_config_confirm).setOnClickListener(v -> saveAndFinish());
    }

    /**
     * Stores the chosen filter (0 all, 1 new, 2 updated, 3 update available), range, tap action,
     * card color and appearance under this widget's keys, updates the widget, and returns it to
     * the host as configured.
     */
    public final void saveAndFinish() {
        int checkedFilter = filterGroup.getCheckedRadioButtonId();
        // This inverts the mapping in onCreate; a group with nothing checked would report -1 and
        // fall through to 3, but onCreate always checks one button.
        int mode = checkedFilter == R.id.widget_filter_new ? 1
                : checkedFilter == R.id.widget_filter_updated ? 2
                : checkedFilter == R.id.widget_filter_all ? 0 : 3;
        int checkedRange = rangeGroup.getCheckedRadioButtonId();
        // The 7-day value is the fallback, matching the default that onCreate reads.
        long range = checkedRange == R.id.widget_range_24h ? 86400000L
                : checkedRange == R.id.widget_range_30d ? 2592000000L : 604800000L;
        String tap = tapGroup.getCheckedRadioButtonId() == R.id.widget_tap_launch ? "launch" : "details";
        // The range is saved even when the "update available" filter has hidden its group, because
        // that group still holds the button checked in onCreate.
        AppBackupHelper.getPrefs(this).edit()
                .putInt("filter_" + appWidgetId, mode)
                .putLong("range_" + appWidgetId, range)
                .putString("tap_action_" + appWidgetId, tap)
                .putInt("card_color_" + appWidgetId, cardColor)
                .apply();
        WidgetAppearanceHelper.saveTransparency(this, appWidgetId, transparencySlider.getProgress());
        WidgetAppearanceHelper.saveWidgetColor(this, appWidgetId, widgetColor);
        WidgetAppearanceHelper.saveHideHeader(this, appWidgetId, hideHeaderSwitch.isChecked());

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // The widget is redrawn with the new settings before the result is returned, so the host
        // shows the configured widget straight away.
        UpdateAvailableWidgetProvider.updateWidget(this, manager, appWidgetId);
        Intent result = new Intent();
        // The host expects the result intent to carry the same widget id it sent.
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Builds an 80 by 80 pixel oval filled with the color and outlined by a 3-pixel translucent
     * gray stroke, and sets it as the preview's image.
     */
    public static void applyColorSwatch(ImageView preview, int color) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        swatch.setStroke(3, 0x40808080);
        swatch.setSize(80, 80);
        preview.setImageDrawable(swatch);
    }
}
