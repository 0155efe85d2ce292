/*
 * Handles a click by switching on action and casting target to the object that action works on, so
 * each action needs a target of the matching type or the cast throws ClassCastException. Action 1
 * looks up a label in a shared view model and opens the system app-details screen with it. Actions
 * 3 and 8 save a widget's settings under its id, return RESULT_OK and close the configuration
 * screen. Action 20 calls into the fragment's contentView, and action 9 navigates from the explore
 * screen to search. Any other action value does nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.android.material.chip.Chip;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.SettingsFragment;
import flar2.appdashboard.backups.s3.S3Activity;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.similarApps.SimilarAppsFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.taskmgr2.TaskManagerFragment;
import flar2.appdashboard.unusedApps.UnusedAppsFragment;
import flar2.appdashboard.widgets.recent.RecentAppsWidget;
import flar2.appdashboard.widgets.recent.RecentAppsWidgetConfigureActivity;
import flar2.appdashboard.widgets.screentime.ScreenTimeWidgetConfigActivity;
import flar2.appdashboard.widgets.screentime.ScreenTimeWidgetProvider;
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity;
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

/**
 * Stays out of the build: the ClickDispatcher2 actions of absent screens (1 ProcessDetailFragment,
 * 3 RecentAppsWidgetConfigureActivity, 8 ScreenTimeWidgetConfigActivity, 9 ExploreAdapter, 20 UnusedAppsFragment),
 * which no source file holds, moved unchanged out of ClickDispatcher2.onClick's switch. Only those
 * screens would build these actions; put them back into the switch when the screens are written.
 */
final class ClickDispatcher2_ScreenParts {
    /**
     * Selects the branch of onClick. Only 1, 3, 8, 9 and 20 have one, and other values make the
     * click a no-op.
     */
    public byte action;
    /**
     * The object the chosen action acts on. Its required type depends on action, for example a
     * ProcessDetailFragment for 1 or an ExploreAdapter for 9.
     */
    public Object target;

    public final void onClick(View view) {
        byte b = this.action;
        ProcessListFragment taskAppsFragment = null;
        String str = null;
        // This is the filter value action 3 stores when the "new" filter button is checked, since
        // that branch leaves i unchanged.
        int i = 1;
        Object obj = this.target;
        switch (b) {
            case 1:
                ProcessDetailFragment processDetailFragment = (ProcessDetailFragment) obj;
                // str stays null unless V() is non-null and the state holds an entry for this
                // package. A null str leads to the not-found toast.
                if (processDetailFragment.V() != null) {
                    androidx.fragment.app.FragmentActivity hostActivity = processDetailFragment.J0();
                    // ViewModelProvider(owner) uses the owner's store, default factory and extras,
                    // and the default key "androidx.lifecycle.ViewModelProvider.DefaultKey:" + class name.
                    ArrayListHolder value = (ArrayListHolder) new androidx.lifecycle.ViewModelProvider(hostActivity).get(ViewModelWithState.class).state.getValue();
                    if (value != null) {
                        ArrayList arrayList = value.list;
                        int size = arrayList.size();
                        int i2 = 0;
                        // Only the first matching entry is considered
                        while (true) {
                            if (i2 >= size) {
                                break;
                            }
                            Object obj2 = arrayList.get(i2);
                            i2++;
                            AppInfo4 appInfo = ((ProcessEntry) obj2).info;
                            // Objects.equals lets a null packageName on either side compare
                            // without throwing, and two nulls count as a match.
                            if (java.util.Objects.equals(appInfo.packageName, processDetailFragment.packageName)) {
                                String str3 = appInfo.label;
                                // A label starting with "uid:" counts as no usable name. The loop
                                // still stops at this entry.
                                if (!str3.startsWith("uid:")) {
                                    str = str3;
                                }
                                break;
                            }
                        }
                    }
                }
                String str4 = str;
                if (str4 == null) {
                    // Length 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(processDetailFragment.L0(), processDetailFragment.c0(R.string.not_found), 0).show();
                    return;
                }
                // If the details screen cannot be opened, this falls back to the general app list.
                // If that also fails, the click does nothing.
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The found label text is appended after "package:" to form the data URI. For
                    // example, a str4 of "com.example" gives "package:com.example".
                    intent.setData(Uri.parse("package:" + str4));
                    processDetailFragment.U0(intent);
                    return;
                } catch (Exception unused) {
                    try {
                        processDetailFragment.U0(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                }
            case 3:
                RecentAppsWidgetConfigureActivity recentAppsWidgetConfigureActivity = (RecentAppsWidgetConfigureActivity) obj;
                int i3 = RecentAppsWidgetConfigureActivity.INVALID_ID;
                // Appearance is saved first through WidgetAppearanceHelper, keyed by the same
                // appWidgetId as the preferences written below.
                WidgetAppearanceHelper.saveTransparency(recentAppsWidgetConfigureActivity, recentAppsWidgetConfigureActivity.appWidgetId, recentAppsWidgetConfigureActivity.transparencySlider.getProgress());
                WidgetAppearanceHelper.saveWidgetColor(recentAppsWidgetConfigureActivity, recentAppsWidgetConfigureActivity.appWidgetId, recentAppsWidgetConfigureActivity.widgetColor);
                WidgetAppearanceHelper.saveHideHeader(recentAppsWidgetConfigureActivity, recentAppsWidgetConfigureActivity.appWidgetId, recentAppsWidgetConfigureActivity.hideHeaderSwitch.isChecked());
                // getCheckedRadioButtonId returns -1 when no button is checked, which falls to the
                // final else and stores 0.
                int checkedRadioButtonId = recentAppsWidgetConfigureActivity.filterGroup.getCheckedRadioButtonId();
                // i starts at 1, so the stored values are: "new" 1, "updated" 2, "update
                // available" 3, and no selection 0.
                if (checkedRadioButtonId != R.id.widget_filter_new) {
                    if (checkedRadioButtonId == R.id.widget_filter_updated) {
                        i = 2;
                    } else if (checkedRadioButtonId == R.id.widget_filter_update_available) {
                        i = 3;
                    } else {
                        i = 0;
                    }
                }
                // Any tap choice other than launch, including none, stores "details".
                String str5 = recentAppsWidgetConfigureActivity.tapGroup.getCheckedRadioButtonId() != R.id.widget_tap_launch ? "details" : "launch";
                int checkedRadioButtonId2 = recentAppsWidgetConfigureActivity.rangeGroup.getCheckedRadioButtonId();
                // Ranges in ms: 86,400,000 is 24 h, 2,592,000,000 is 30 days, and the default
                // 604,800,000 is 7 days. The 30-day value exceeds Integer.MAX_VALUE, so these must
                // stay long literals.
                long j = checkedRadioButtonId2 == R.id.widget_range_24h ? 86400000L : checkedRadioButtonId2 == R.id.widget_range_30d ? 2592000000L : 604800000L;
                int i4 = recentAppsWidgetConfigureActivity.appWidgetId;
                // Keys carry the widget id so each placed widget keeps its own settings.
                recentAppsWidgetConfigureActivity.getApplicationContext().getSharedPreferences("recent_apps_widget_prefs", 0).edit().putInt("widget_filter_" + i4, i).putString("widget_tap_" + i4, str5).putLong("widget_range_" + i4, j).apply();
                Intent intent2 = new Intent();
                // RESULT_OK with the widget id tells the host that configuration finished. Without
                // it the host discards the new widget.
                intent2.putExtra("appWidgetId", recentAppsWidgetConfigureActivity.appWidgetId);
                // -1 is Activity.RESULT_OK. The result is set before finish() so the host receives
                // it.
                recentAppsWidgetConfigureActivity.setResult(-1, intent2);
                // Refresh failures are ignored so the result is still set and the activity still
                // closes.
                try {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(recentAppsWidgetConfigureActivity);
                    // The list data behind widget_list is marked changed before the widget itself
                    // is rebuilt.
                    appWidgetManager.notifyAppWidgetViewDataChanged(recentAppsWidgetConfigureActivity.appWidgetId, R.id.widget_list);
                    RecentAppsWidget.updateWidget(recentAppsWidgetConfigureActivity, appWidgetManager, recentAppsWidgetConfigureActivity.appWidgetId);
                    ApkInstaller.refreshWidgets(recentAppsWidgetConfigureActivity.getApplicationContext());
                } catch (Exception unused3) {
                }
                recentAppsWidgetConfigureActivity.finish();
                return;
            case 8:
                ScreenTimeWidgetConfigActivity screenTimeWidgetConfigActivity = (ScreenTimeWidgetConfigActivity) obj;
                int i7 = ScreenTimeWidgetConfigActivity.INVALID_ID;
                // Same rule as action 3: anything but the launch button stores "details".
                String str7 = screenTimeWidgetConfigActivity.tapGroup.getCheckedRadioButtonId() != R.id.widget_tap_launch ? "details" : "launch";
                int i8 = screenTimeWidgetConfigActivity.appWidgetId;
                // Only the tap action goes to this preferences file, under tap_action_ plus the
                // widget id. Transparency and colour go through WidgetAppearanceHelper.
                screenTimeWidgetConfigActivity.getApplicationContext().getSharedPreferences("screen_time_widget_prefs", 0).edit().putString("tap_action_" + i8, str7).apply();
                WidgetAppearanceHelper.saveTransparency(screenTimeWidgetConfigActivity, screenTimeWidgetConfigActivity.appWidgetId, screenTimeWidgetConfigActivity.transparencySlider.getProgress());
                WidgetAppearanceHelper.saveWidgetColor(screenTimeWidgetConfigActivity, screenTimeWidgetConfigActivity.appWidgetId, screenTimeWidgetConfigActivity.widgetColor);
                // Runs after every setting is saved and before the result is set. Unlike action 3,
                // it sits outside any try.
                ScreenTimeWidgetProvider.refresh(screenTimeWidgetConfigActivity);
                Intent intent4 = new Intent();
                intent4.putExtra("appWidgetId", screenTimeWidgetConfigActivity.appWidgetId);
                screenTimeWidgetConfigActivity.setResult(-1, intent4);
                screenTimeWidgetConfigActivity.finish();
                return;
            // Casts target to UnusedAppsFragment and calls m() on its contentView, with nothing
            // else done.
            case 20:
                ((UnusedAppsFragment) obj).contentView.m();
                return;
            case 9:
                // refreshHandler is cast before the null check and outside the try below. A null
                // handler passes the cast and is caught by the check.
                ExploreRefreshHandler exploreRefreshHandler = (ExploreRefreshHandler) ((ExploreAdapter) obj).refreshHandler;
                // With no refresh handler the click does nothing.
                if (exploreRefreshHandler != null) {
                    Fragment exploreFragment = exploreRefreshHandler.fragment;
                    try {
                        // Navigates only when i0() is true and U2 is set. Any navigation exception
                        // is swallowed so the click cannot crash the screen.
                        if (exploreFragment.isAdded() && exploreFragment.getView() != null) {
                            // Navigates with the action id and no arguments, options or extras.
                            // The isAdded and view checks keep a detached fragment from
                            // navigating.
                            androidx.navigation.fragment.NavHostFragment.findNavController(exploreFragment).navigate(R.id.action_explore_to_searchFragment, null, null, null);
                            return;
                        }
                        return;
                    } catch (Exception unused4) {
                        return;
                    }
                }
                return;
        }
    }
}
