/*
 * Routes a click to an action picked by the byte given at construction, casting target to the type
 * that branch expects. Most branches make one call on the target, such as running a Runnable,
 * dismissing a sheet or navigating back. The larger branches work inline. They check the S3 form
 * and pack it into an Intent for a background task, toggle an SFTP host key or open a file picker,
 * switch grouping on the task manager's first page, and save a widget's settings before returning
 * its result. A byte paired with a target of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.app.Activity;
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
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity;
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider;

import androidx.fragment.app.Fragment;
import java.util.ArrayList;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Values 1, 3, 8, 9 and 20 have no case of their own. Like any other unlisted value, they fall
     * to the default branch, which treats target as a TagFilterBottomSheet.
     */
    public final byte action;
    /**
     * The object the chosen branch casts and acts on; its type must match action.
     */
    public final Object target;

    public ClickDispatcher2(Object target, byte action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        ProcessListFragment taskAppsFragment = null;
        String str = null;
        int i = 1;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((Runnable) obj).run();
                return;
            case 2:
                ((ActionSheet) obj).performAction();
                return;
            case 4:
                ((RestoreOptionsSheet) obj).confirm();
                return;
            case 5:
                S3Activity s3Activity = (S3Activity) obj;
                String endpoint = S3Activity.readText(s3Activity.endpointLayout);
                String bucket = S3Activity.readText(s3Activity.bucketLayout);
                if (endpoint.isEmpty() || endpoint.equals("https://")) {
                    s3Activity.endpointLayout.setError(s3Activity.getString(R.string.required));
                    return;
                }
                if (bucket.isEmpty()) {
                    s3Activity.bucketLayout.setError(s3Activity.getString(R.string.required));
                    return;
                }
                if (!endpoint.contains("://")) {
                    endpoint = "https://" + endpoint;
                }
                Intent s3Intent = new Intent();
                s3Intent.putExtra("S3_ENDPOINT", endpoint);
                s3Intent.putExtra("S3_REGION", S3Activity.readText(s3Activity.regionLayout));
                s3Intent.putExtra("S3_BUCKET", bucket);
                String path = S3Activity.readText(s3Activity.pathLayout);
                // An empty path falls back to "AppDash". The replace then collapses each "//" pair
                // in one pass, and the loop strips every leading slash. For example,
                // "//backups//apps" becomes "/backups/apps" and then "backups/apps"; a run of
                // three slashes shrinks only to two.
                if (path.isEmpty()) {
                    path = "AppDash";
                }
                String normalizedPath = path.replace("//", "/");
                while (normalizedPath.startsWith("/")) {
                    normalizedPath = normalizedPath.substring(1);
                }
                s3Intent.putExtra("S3_PATH", normalizedPath);
                s3Intent.putExtra("S3_ACCESS_KEY", S3Activity.readText(s3Activity.usernameLayout));
                String string = s3Activity.passwordLayout.getEditText().getText().toString();
                // The intent carries only the decimal hashCode of the password as text. The
                // password itself goes to DigestFactory.putPref with that text as its first
                // argument.
                String str6 = "" + string.hashCode();
                s3Intent.putExtra("S3_SECRET_KEY", str6);
                new DigestFactory(s3Activity);
                DigestFactory.putPref(str6, string);
                // True for a new entry. When existing data is being edited, it holds whether
                // dataUri equals the string stored under "pbds3". The flag travels to
                // BackgroundTask4 with the intent.
                boolean matchesSaved = true;
                if (s3Activity.hasExistingData) {
                    matchesSaved = s3Activity.dataUri.toString().equals(FeatureFlags.getString("pbds3"));
                }
                // The dialog is not cancelable, so back presses and outside touches cannot close
                // it.
                s3Activity.progressDialog = new ProgressDialog(s3Activity, R.style.AppTheme_AlertDialogTheme);
                s3Activity.progressDialog.setMessage(s3Activity.getString(R.string.working));
                s3Activity.progressDialog.setCancelable(false);
                TypedValue typedValue = new TypedValue();
                s3Activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int color = typedValue.data;
                // mutate() gives this drawable its own state, so the colorPrimary tint does not
                // spread to other progress bars that share the drawable resource.
                Drawable progressDrawable = new ProgressBar(s3Activity).getIndeterminateDrawable().mutate();
                progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                s3Activity.progressDialog.setIndeterminateDrawable(progressDrawable);
                s3Activity.progressDialog.show();
                MainApp.threadPool.execute(new BackgroundTask4(s3Activity, s3Intent, matchesSaved, (byte) 3));
                return;
            case 6:
                SFTPActivity sFTPActivity = (SFTPActivity) obj;
                // The button toggles. With a host key loaded, a tap clears it; otherwise it opens
                // the system document picker for any openable file through keyPickerLauncher.
                if (sFTPActivity.hostKey != null) {
                    sFTPActivity.setHostKey(null);
                    return;
                }
                Intent intent3 = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent3.addCategory("android.intent.category.OPENABLE");
                intent3.setType("*/*");
                sFTPActivity.keyPickerLauncher.launch(intent3, null);
                return;
            case 7:
                SMBActivity sMBActivity = (SMBActivity) obj;
                boolean z = SMBActivity.isEditing;
                // Each tap runs a fresh SmbTestTask for the activity.
                new SmbTestTask(sMBActivity).execute(new Void[0]);
                return;
            case 10:
                ((SearchFilterSheet) obj).apply();
                return;
            case 11:
                ((Chip) obj).performClick();
                return;
            case 12:
                ((SettingsFragment) obj).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 13:
                androidx.navigation.fragment.NavHostFragment.findNavController((SimilarAppsFragment) obj).navigateUp();
                return;
            case 14:
                AppListAdapter2 appListAdapter2 = (AppListAdapter2) obj;
                // Going by the code, the adapter's inflater field holds the TagsFragment and its
                // fragment field holds the tag string. Both go to a TagsRunnable in mode 1 on the
                // shared thread pool. getClass() throws NullPointerException at once if the
                // fragment is null.
                TagsFragment tagsFragment = (TagsFragment) appListAdapter2.inflater;
                String str8 = (String) appListAdapter2.fragment;
                tagsFragment.getClass();
                MainApp.threadPool.submit(new TagsRunnable(tagsFragment, str8, (byte) 1));
                return;
            case 15:
                ((TagColorBottomSheet) obj).performAction();
                return;
            case 16:
                ((TagEditBottomSheet) obj).performAction();
                return;
            case 17:
                ((TagsBottomSheetFragment) obj).performAction();
                return;
            case 18:
                TagFilterBottomSheet tagFilterBottomSheet = (TagFilterBottomSheet) obj;
                int[] iArr = TagFilterBottomSheet.SORT_LABELS;
                // Same effect as the default branch: the sheet is dismissed.
                tagFilterBottomSheet.dismiss();
                return;
            case 19:
                TaskManagerFragment taskManagerFragment = (TaskManagerFragment) obj;
                // The flag flips first, so updateExpandToggle and the adapter below both see the
                // new state.
                taskManagerFragment.expanded = !taskManagerFragment.expanded;
                taskManagerFragment.updateExpandToggle();
                if (taskManagerFragment.pager != null) {
                    // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item
                    // id, so item id 0 is looked up as "f0". The lookup finds the page only once
                    // it has been created.
                    Fragment pageFragment = taskManagerFragment.getChildFragmentManager().findFragmentByTag("f" + taskManagerFragment.pager.getAdapter().getItemId(0));
                    if (pageFragment instanceof ProcessListFragment) {
                        taskAppsFragment = (ProcessListFragment) pageFragment;
                    }
                }
                // Grouping changes only if the page is a ProcessListFragment that has an adapter.
                if (taskAppsFragment != null) {
                    boolean z2 = taskManagerFragment.expanded;
                    AppListAdapter4 appListAdapter4 = taskAppsFragment.adapter;
                    if (appListAdapter4 != null) {
                        appListAdapter4.setGrouped(z2);
                        return;
                    }
                    return;
                }
                return;
            case 21:
                UpdateAvailableWidgetConfigActivity updateAvailableWidgetConfigActivity = (UpdateAvailableWidgetConfigActivity) obj;
                // Filter codes: new keeps the starting 1, updated gives 2, update available gives
                // 3, and anything else, including no selection (-1), gives 0.
                int checkedRadioButtonId3 = updateAvailableWidgetConfigActivity.filterGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId3 != R.id.widget_filter_new) {
                    if (checkedRadioButtonId3 == R.id.widget_filter_updated) {
                        i = 2;
                    } else if (checkedRadioButtonId3 == R.id.widget_filter_update_available) {
                        i = 3;
                    } else {
                        i = 0;
                    }
                }
                // Only the launch button selects "launch"; every other state, including no
                // selection, gives "details".
                String str9 = updateAvailableWidgetConfigActivity.tapGroup.getCheckedRadioButtonId() != R.id.widget_tap_launch ? "details" : "launch";
                int checkedRadioButtonId4 = updateAvailableWidgetConfigActivity.rangeGroup.getCheckedRadioButtonId();
                // The range is in milliseconds. 24h is 24 × 3,600,000 = 86,400,000 and 30 days is
                // 30 × 86,400,000 = 2,592,000,000. Anything else falls back to 7 days,
                // 604,800,000.
                long j2 = checkedRadioButtonId4 == R.id.widget_range_24h ? 86400000L : checkedRadioButtonId4 == R.id.widget_range_30d ? 2592000000L : 604800000L;
                int i10 = updateAvailableWidgetConfigActivity.appWidgetId;
                // Each setting is stored under a key suffixed with the widget id, e.g. "filter_42"
                // for widget 42, so widgets keep separate settings. apply() updates the in-memory
                // preferences at once and writes to disk in the background.
                updateAvailableWidgetConfigActivity.getApplicationContext().getSharedPreferences("update_available_widget_prefs", 0).edit().putInt("filter_" + i10, i).apply();
                int i11 = updateAvailableWidgetConfigActivity.appWidgetId;
                updateAvailableWidgetConfigActivity.getApplicationContext().getSharedPreferences("update_available_widget_prefs", 0).edit().putLong("range_" + i11, j2).apply();
                int i12 = updateAvailableWidgetConfigActivity.appWidgetId;
                updateAvailableWidgetConfigActivity.getApplicationContext().getSharedPreferences("update_available_widget_prefs", 0).edit().putString("tap_action_" + i12, str9).apply();
                int i13 = updateAvailableWidgetConfigActivity.appWidgetId;
                int i14 = updateAvailableWidgetConfigActivity.cardColor;
                updateAvailableWidgetConfigActivity.getApplicationContext().getSharedPreferences("update_available_widget_prefs", 0).edit().putInt("card_color_" + i13, i14).apply();
                WidgetAppearanceHelper.saveTransparency(updateAvailableWidgetConfigActivity, updateAvailableWidgetConfigActivity.appWidgetId, updateAvailableWidgetConfigActivity.transparencySlider.getProgress());
                WidgetAppearanceHelper.saveWidgetColor(updateAvailableWidgetConfigActivity, updateAvailableWidgetConfigActivity.appWidgetId, updateAvailableWidgetConfigActivity.widgetColor);
                WidgetAppearanceHelper.saveHideHeader(updateAvailableWidgetConfigActivity, updateAvailableWidgetConfigActivity.appWidgetId, updateAvailableWidgetConfigActivity.hideHeaderSwitch.isChecked());
                // refreshAll runs only after every setting above has been stored.
                UpdateAvailableWidgetProvider.refreshAll(updateAvailableWidgetConfigActivity);
                Intent intent5 = new Intent();
                // The widget host keeps a newly configured widget only if it receives RESULT_OK
                // with the "appWidgetId" extra. finish() then closes the configuration screen.
                intent5.putExtra("appWidgetId", updateAvailableWidgetConfigActivity.appWidgetId);
                updateAvailableWidgetConfigActivity.setResult(Activity.RESULT_OK, intent5);
                updateAvailableWidgetConfigActivity.finish();
                return;
            default:
                TagFilterBottomSheet tagSortSheet = (TagFilterBottomSheet) obj;
                int[] iArr2 = TagFilterBottomSheet.SORT_LABELS;
                tagSortSheet.dismiss();
                return;
        }
    }
}
