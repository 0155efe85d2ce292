/*
 * Configuration screen for one carousel widget, reached from the widget's settings button; it
 * returns the result and widget id that a widget host expects from a configure activity. onCreate
 * reads the widget id, restores the saved filter, range and tap choices from
 * "recent_apps_carousel_widget_prefs" and the transparency, color and header visibility from
 * WidgetAppearanceHelper, then wires up the controls. Nothing is stored until the confirm button
 * calls saveAndFinish, which writes every choice, redraws the widget through
 * RecentAppsCarouselWidget.updateWidget and returns RESULT_OK.
 */
package flar2.appdashboard.widgets.recentCarousel;

import android.appwidget.AppWidgetManager;
import android.content.Context;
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
import unnamed.ClickActionListener;
import unnamed.ThemeAttrs2;
import unnamed.WidgetAppearanceHelper;

public class RecentAppsCarouselWidgetConfigureActivity extends AppCompatActivity {

    /**
     * The result stays canceled until confirm, so backing out leaves the host with a canceled
     * configuration.
     */
    public static final int DEFAULT_RESULT = RESULT_CANCELED;

    /**
     * Stays 0, which equals INVALID_APPWIDGET_ID, when the launching intent has no extras;
     * onCreate then finishes at once.
     */
    public int widgetId = 0;
    public RadioGroup filterGroup;
    public RadioGroup rangeGroup;
    public RadioGroup tapGroup;
    public android.widget.SeekBar transparencySlider;
    /**
     * The background color shown in the swatch and saved on confirm; it starts as the widget's
     * stored color.
     */
    public int previewColor;

    public SwitchCompat hideHeaderSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeAttrs2.setupWindow(getWindow());
        setContentView(R.layout.activity_widget_configure);
        IndexValidator.applyPaddingInsets(findViewById(R.id.widget_config_root), true, true, true, false);
        IndexValidator.applyPaddingInsets(findViewById(R.id.widget_config_content), false, false, false, true);

        // Set before any early finish, so that leaving without confirming, including the
        // invalid-id path, reports RESULT_CANCELED.
        setResult(DEFAULT_RESULT);
        filterGroup = findViewById(R.id.widget_filter_group);
        rangeGroup = findViewById(R.id.widget_range_group);
        tapGroup = findViewById(R.id.widget_tap_group);
        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        Context context = getApplicationContext();
        int mode = context.getSharedPreferences("recent_apps_carousel_widget_prefs", MODE_PRIVATE)
                .getInt("widget_filter_" + widgetId, 0);
        // Stored modes 1, 2 and 3 check their own buttons; 0 or any unknown value checks "all",
        // matching the title choice in updateWidget.
        if (mode == 1) {
            filterGroup.check(R.id.widget_filter_new);
        } else if (mode == 2) {
            filterGroup.check(R.id.widget_filter_updated);
        } else if (mode == 3) {
            filterGroup.check(R.id.widget_filter_update_available);
        } else {
            filterGroup.check(R.id.widget_filter_all);
        }

        // The initial visibility follows the stored mode, and the listener below keeps it in step
        // when the user changes the filter.
        int rangeVisibility = mode == 3 ? View.GONE : View.VISIBLE;
        findViewById(R.id.widget_range_label).setVisibility(rangeVisibility);
        findViewById(R.id.widget_range_group).setVisibility(rangeVisibility);

        // The range applies to every filter but "update available" (mode 3).
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int visibility = checkedId == R.id.widget_filter_update_available ? View.GONE : View.VISIBLE;
            findViewById(R.id.widget_range_label).setVisibility(visibility);
            findViewById(R.id.widget_range_group).setVisibility(visibility);
        });

        long range = context.getSharedPreferences("recent_apps_carousel_widget_prefs", MODE_PRIVATE)
                .getLong("widget_range_" + widgetId, 604800000L);
        if (range == 86400000L) {
            rangeGroup.check(R.id.widget_range_24h);
        } else if (range == 2592000000L) {
            rangeGroup.check(R.id.widget_range_30d);
        } else {
            rangeGroup.check(R.id.widget_range_7d);
        }

        String tap = context.getSharedPreferences("recent_apps_carousel_widget_prefs", MODE_PRIVATE)
                .getString("widget_tap_" + widgetId, "details");
        if ("launch".equals(tap)) {
            tapGroup.check(R.id.widget_tap_launch);
        } else {
            tapGroup.check(R.id.widget_tap_details);
        }

        transparencySlider = findViewById(R.id.widget_transparency_slider);
        TextView transparencyValue = findViewById(R.id.widget_transparency_value);
        int transparency = WidgetAppearanceHelper.getTransparency(this, widgetId);
        transparencySlider.setProgress(transparency);
        transparencyValue.setText(transparency + "%");
        // The label follows the slider as it moves, but the value is read and saved only in
        // saveAndFinish.
        transparencySlider.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                transparencyValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            }
        });

        previewColor = WidgetAppearanceHelper.getBackgroundColor(this, widgetId);
        ImageView colorPreview = findViewById(R.id.widget_color_preview);
        // Round swatch of the current background color
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(previewColor);
        swatch.setStroke(3, 1082163328);
        swatch.setSize(80, 80);
        colorPreview.setImageDrawable(swatch);
        findViewById(R.id.widget_color_pick).setOnClickListener(new ClickActionListener(this, colorPreview, (byte) 29));

        hideHeaderSwitch = findViewById(R.id.widget_hide_header);
        hideHeaderSwitch.setChecked(WidgetAppearanceHelper.isHeaderHidden(this, widgetId));

        // Only this button saves; leaving any other way ends with the canceled result set earlier.
        findViewById(R.id.widget_config_confirm).setOnClickListener(v -> saveAndFinish());
    }


    /**
     * Stores the chosen filter, range, tap action and appearance under this widget's keys, updates
     * the widget, and returns it to the host as configured.
     */
    public final void saveAndFinish() {
        int checkedFilter = filterGroup.getCheckedRadioButtonId();
        // An unchecked or unknown filter button maps to mode 0, an unchecked range to the 7-day
        // value, and anything other than the launch button to "details".
        int mode = checkedFilter == R.id.widget_filter_new ? 1
                : checkedFilter == R.id.widget_filter_updated ? 2
                : checkedFilter == R.id.widget_filter_update_available ? 3 : 0;
        int checkedRange = rangeGroup.getCheckedRadioButtonId();
        long range = checkedRange == R.id.widget_range_24h ? 86400000L
                : checkedRange == R.id.widget_range_30d ? 2592000000L : 604800000L;
        String tap = tapGroup.getCheckedRadioButtonId() == R.id.widget_tap_launch ? "launch" : "details";
        Context context = getApplicationContext();
        // The index is reset to 0 so that the carousel starts from the first item of the list
        // under the new settings.
        context.getSharedPreferences("recent_apps_carousel_widget_prefs", MODE_PRIVATE).edit()
                .putInt("widget_filter_" + widgetId, mode)
                .putLong("widget_range_" + widgetId, range)
                .putString("widget_tap_" + widgetId, tap)
                .putInt("widget_index_" + widgetId, 0)
                .apply();
        WidgetAppearanceHelper.saveTransparency(context, widgetId, transparencySlider.getProgress());
        WidgetAppearanceHelper.saveWidgetColor(context, widgetId, previewColor);
        WidgetAppearanceHelper.saveHideHeader(context, widgetId, hideHeaderSwitch.isChecked());

        // Redrawing here shows the new settings right away instead of waiting for the next update.
        RecentAppsCarouselWidget.updateWidget(context, AppWidgetManager.getInstance(context), widgetId);
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, result);
        finish();
    }
}
