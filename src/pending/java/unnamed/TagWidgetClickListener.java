/*
 * Handles the two buttons of the tag widget configuration screen, chosen by the action byte. 0
 * opens a dialog listing the activity's tags, and any other value saves the chosen tag and display
 * settings for the widget, then finishes. Saving writes the tag id, name, color and hide-names
 * flag to the tag_widget_prefs preferences, stores opacity, color and checkbox state through
 * Enums, and queues a UsageLoader on the app thread pool. It then returns the result with the
 * widget id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;
import flar2.appdashboard.widgets.tags.TagWidgetProvider;

import java.util.ArrayList;

public final class TagWidgetClickListener implements View.OnClickListener {
    public final byte action;
    public final TagWidgetConfigActivity activity;

    public TagWidgetClickListener(TagWidgetConfigActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        TagWidgetConfigActivity tagWidgetConfigActivity = this.activity;
        // Only 0 is matched explicitly; every other action byte falls through to the save branch.
        switch (i) {
            case 0:
                // Show the tag picker dialog
                int code = TagWidgetConfigActivity.REQUEST_CODE;
                ArrayList tags = tagWidgetConfigActivity.tags;
                // With no tags loaded the click does nothing, so an empty dialog is never shown.
                if (tags.isEmpty() == false) {
                    TagConfigAdapter tagConfigAdapter = new TagConfigAdapter(tagWidgetConfigActivity);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(tagWidgetConfigActivity);
                    DialogParams alertParams = (DialogParams) alertDialogBuilder.params;
                    alertParams.title = alertParams.context.getText(R.string.select_tags);
                    // The ClickHandler receives the activity, so a tapped list item is handled
                    // there; the cancel button has no listener of its own.
                    ClickHandler clickHandler = new ClickHandler(tagWidgetConfigActivity, (byte) 12);
                    alertParams.adapter = tagConfigAdapter;
                    alertParams.itemClickListener = clickHandler;
                    alertParams.negativeButtonText = alertParams.context.getText(android.R.string.cancel);
                    alertParams.negativeButtonListener = null;
                    alertDialogBuilder.show();
                    break;
                }
                break;
            default:
                // Save the widget settings and finish the configuration
                int requestCode = TagWidgetConfigActivity.REQUEST_CODE;
                ArrayList tagList = tagWidgetConfigActivity.tags;
                int selected = tagWidgetConfigActivity.selectedTagIndex;
                // A negative or too-large index makes the click do nothing and leaves the screen
                // open.
                if (selected >= 0 && selected < tagList.size()) {
                    TagData tagData = (TagData) tagList.get(tagWidgetConfigActivity.selectedTagIndex);
                    int widgetId = tagWidgetConfigActivity.widgetId;
                    int tagId = tagData.id;
                    String tagName = tagData.name;
                    int tagColor = tagData.color;
                    // Each key ends in the widget id, for example widget 42 stores tag_id_42,
                    // tag_name_42 and tag_color_42, so every placed widget keeps its own settings.
                    // apply writes asynchronously.
                    tagWidgetConfigActivity.getApplicationContext().getSharedPreferences("tag_widget_prefs", 0).edit().putInt("tag_id_" + widgetId, tagId).putString("tag_name_" + widgetId, tagName).putInt("tag_color_" + widgetId, tagColor).apply();
                    Enums.saveOpacity(tagWidgetConfigActivity, tagWidgetConfigActivity.widgetId, tagWidgetConfigActivity.opacitySeekBar.getProgress());
                    Enums.saveColor(tagWidgetConfigActivity, tagWidgetConfigActivity.widgetId, tagWidgetConfigActivity.colorValue);
                    Enums.saveCheckbox(tagWidgetConfigActivity, tagWidgetConfigActivity.widgetId, tagWidgetConfigActivity.tagCheckBox.isChecked());
                    int hideWidgetId = tagWidgetConfigActivity.widgetId;
                    boolean hideNames = tagWidgetConfigActivity.hideNamesCheckBox.isChecked();
                    tagWidgetConfigActivity.getApplicationContext().getSharedPreferences("tag_widget_prefs", 0).edit().putBoolean("hide_names_" + hideWidgetId, hideNames).apply();
                    int updateWidgetId = tagWidgetConfigActivity.widgetId;
                    int providerCode = TagWidgetProvider.REQUEST_CODE;
                    Context applicationContext = tagWidgetConfigActivity.getApplicationContext();
                    // The loader gets the application context rather than the activity, so it does
                    // not hold the activity that finishes below.
                    UsageLoader usageLoader = new UsageLoader(applicationContext, updateWidgetId, (byte) 14);
                    MainApp.threadPool.execute(usageLoader);
                    Intent intent = new Intent();
                    intent.putExtra("appWidgetId", tagWidgetConfigActivity.widgetId);
                    // -1 is Activity.RESULT_OK; together with the appWidgetId extra it tells the
                    // launcher that widget configuration succeeded.
                    tagWidgetConfigActivity.setResult(-1, intent);
                    tagWidgetConfigActivity.finish();
                    break;
                }
                break;
        }
    }
}
