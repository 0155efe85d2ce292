/*
 * Routes the results of background work to an ExploreFragment's UI, with one instance per kind of
 * result chosen by a byte code fixed at construction. Results reach onResult either as a
 * ResultCallback or, through onChanged, as a LiveData observer, and the code picks a branch that
 * casts the value to the type that kind delivers. Most branches fill one section adapter of the
 * fragment's concatenated list; others share files, show snackbars, toasts or dialogs, start
 * uninstalls or update license-dependent views. Most branches call requireActivity or
 * requireContext, so they need the fragment attached.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ExploreActionHandler
implements ResultCallback, androidx.lifecycle.Observer {
    /**
     * Selects the branch of onResult: 0 to 24 each have their own case, and any other value falls
     * to the root-grant case, which expects a Boolean.
     */
    public final byte type;
    /**
     * The fragment whose adapters and views every branch updates; it is held strongly for the life
     * of this handler.
     */
    public final ExploreFragment fragment;

    public ExploreActionHandler(ExploreFragment exploreFragment, byte type) {
        this.type = type;
        this.fragment = exploreFragment;
    }

    /** Called by the LiveData it observes. */
    @Override
    public final void onChanged(Object object) {
        // Forwards the value unchanged, so an observed LiveData value and a direct callback with
        // the same value act the same.
        onResult(object);
    }

    /**
     * Each branch casts the value to the type its source delivers, so giving a handler a value of
     * another type throws ClassCastException. List branches wrap the single result in a
     * one-element list because the section adapters take a list; a branch that skips without
     * calling setItems leaves the section's earlier items in place.
     */
    @Override
    public final void onResult(Object object) {
        byte actionType = this.type;
        ExploreFragment exploreFragment = this.fragment;
        switch (actionType) {
            case 0: {
                LoadResult loadResult = (LoadResult)object;
                // With flag "phtc" on, or with no content, the trial section keeps whatever it
                // last showed.
                if (FeatureFlags.isEnabled("phtc") || loadResult.getContent() == null) break;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.trialAdapter.setItems(arrayList);
                break;
            }
            case 1: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.dataMsgAdapter.setItems(arrayList);
                break;
            }
            case 2: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.storageAdapter.setItems(arrayList);
                break;
            }
            case 3: {
                LoadResult loadResult = (LoadResult)object;
                // A null result, null items or empty items all clear the section by passing an
                // empty list, instead of leaving it as it was.
                if (loadResult != null && loadResult.items != null && !loadResult.items.isEmpty()) {
                    ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                    arrayList.add(loadResult);
                    exploreFragment.updateAvailableAdapter.setItems(arrayList);
                    break;
                }
                exploreFragment.updateAvailableAdapter.setItems(new ArrayList());
                break;
            }
            case 4: {
                LoadResult loadResult = (LoadResult)object;
                // Only a result with status 2 is shown; any other status, or null, leaves the
                // section unchanged.
                if (loadResult == null || loadResult.status != 2) break;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.tagSummaryAdapter.setItems(arrayList);
                break;
            }
            case 5: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.usageAdapter.setItems(arrayList);
                break;
            }
            case 6: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.networkAdapter.setItems(arrayList);
                break;
            }
            case 7: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.permissionsAdapter.setItems(arrayList);
                break;
            }
            case 8: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.memoryAdapter.setItems(arrayList);
                break;
            }
            case 9: {
                LoadResult loadResult = (LoadResult)object;
                // An empty result takes the whole section out of the concatenated adapter rather
                // than emptying it, and nothing here adds it back, so a later non-empty result
                // fills an adapter that is no longer shown.
                if (loadResult.items.isEmpty()) {
                    exploreFragment.concatAdapter.removeAdapter(exploreFragment.unusedAppsAdapter);
                    break;
                }
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.unusedAppsAdapter.setItems(arrayList);
                break;
            }
            case 10: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.newAndUpdatedAdapter.setItems(arrayList);
                break;
            }
            case 11: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.recentlyUninstalledAdapter.setItems(arrayList);
                break;
            }
            case 12: {
                LoadResult loadResult = (LoadResult)object;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                // A result with no files takes the card off the screen.
                if (!loadResult.items.isEmpty()) {
                    arrayList.add(loadResult);
                }
                exploreFragment.apksAdapter.setItems(arrayList);
                break;
            }
            case 13: {
                // The value is the path of an extracted file; null means extraction failed and
                // ends in a short toast instead.
                String string = (String)object;
                if (string != null) {
                    File file = new File(string);
                    // The file is exposed as a content URI through the app's FileProvider
                    // authority, since a plain file path can't be handed to other apps.
                    Uri uri = FileProvider.getUriForFile((Context)AppContext.activityRef.get(), "flar2.appdashboard.fileprovider", file);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("*/*");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    Intent intent2 = Intent.createChooser(intent, exploreFragment.requireActivity().getString(R.string.choose));

                    try {
                        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
                        intent2.setFlags(0x10000000);
                        // 0x10000 is MATCH_DEFAULT_ONLY; each package resolved for the chooser
                        // intent is granted mode 3, read plus write, on the URI before the chooser
                        // starts.
                        List<ResolveInfo> list = exploreFragment.requireContext().getPackageManager().queryIntentActivities(intent2, 0x10000);
                        for (ResolveInfo resolveInfo : list) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            ((MainActivity)AppContext.activityRef.get()).grantUriPermission(packageName, uri, 3);
                        }
                        // Any exception from the query, the grants or this launch is caught and
                        // ignored, so the user sees nothing happen and no message appears.
                        exploreFragment.startActivity(intent2);
                    }
                    catch (Exception exception) {
                    }
                    break;
                }
                // Toast duration 0 is LENGTH_SHORT.
                Toast.makeText((Context)AppContext.activityRef.get(), exploreFragment.requireActivity().getString(R.string.extraction_failed), 0).show();
                break;
            }
            case 14: {
                // Same sharing flow as case 13, but the value is already a File, there is no null
                // check, and the fragment's own context is used for the URI and the grants.
                File file = (File)object;
                Uri uri = FileProvider.getUriForFile(exploreFragment.requireContext(), "flar2.appdashboard.fileprovider", file);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
                Intent intent3 = Intent.createChooser(intent, exploreFragment.requireActivity().getString(R.string.choose));

                try {
                    intent3.setFlags(0x10000000);
                    List<ResolveInfo> list = exploreFragment.requireContext().getPackageManager().queryIntentActivities(intent3, 0x10000);
                    for (ResolveInfo resolveInfo : list) {
                        String string = resolveInfo.activityInfo.packageName;
                        exploreFragment.requireContext().grantUriPermission(string, uri, 3);
                    }
                    exploreFragment.startActivity(intent3);
                }
                catch (Exception exception) {
                    // empty catch block
                }
                break;
            }
            case 15: {
                String string = (String)object;
                // Maps each known status string to its message; any other string yields an empty
                // snackbar message. For example, "APPS_HIDDEN" shows the hidden string.
                String message = string.equals("CACHE_DELETED") ? exploreFragment.requireActivity().getString(R.string.cache_deleted) : (string.equals("DATA_DELETED") ? exploreFragment.requireActivity().getString(R.string.data_deleted) : (string.equals("ERROR") ? exploreFragment.requireActivity().getString(R.string.unknown_error) : (string.equals("APPS_HIDDEN") ? exploreFragment.requireActivity().getString(R.string.hidden) : (string.equals("APPS_UNHIDDEN") ? exploreFragment.requireActivity().getString(R.string.unhidden) : (string.equals("APPS_DISABLED") ? exploreFragment.requireActivity().getString(R.string.disabled) : (string.equals("APPS_ENABLED") ? exploreFragment.requireActivity().getString(R.string.enabled) : ""))))));
                // Duration -1 is LENGTH_SHORT; anchoring to the bottom navigation keeps the
                // snackbar above it.
                Snackbar snackbar = Snackbar.make(exploreFragment.requireActivity().findViewById(android.R.id.content), message, -1);
                snackbar.setAnchorView(exploreFragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar.show();
                break;
            }
            case 16: {
                Integer result = (Integer)object;
                String string = exploreFragment.requireActivity().getString(R.string.backup_complete);
                // Result 2 means failure and 1 means the backup already exists; every other value,
                // such as 0, keeps the completion message.
                if (result == 2) {
                    string = exploreFragment.requireActivity().getString(R.string.backup_failed);
                } else if (result == 1) {
                    string = exploreFragment.requireActivity().getString(R.string.backup_exists);
                }
                Snackbar snackbar = Snackbar.make(exploreFragment.requireActivity().findViewById(android.R.id.content), string, -1);
                snackbar.setAnchorView(exploreFragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar.show();
                break;
            }
            case 17: {
                String[] stringArray = (String[])object;
                // The value holds package names; a null or empty array does nothing.
                if (stringArray == null || stringArray.length == 0) break;
                int count = stringArray.length;
                // Flag "pr" and then flag "ps" each confirm through a dialog whose positive button
                // uses UninstallConfirmListener with mode 0 or 1. The first enabled flag wins, and
                // with neither the system uninstaller is started directly.
                if (FeatureFlags.isEnabled("pr")) {
                    // More than one package uses the plural message with the count, so 3 packages
                    // format it with 3; a single package names the app by the label looked up from
                    // the first name.
                    String string = count > 1 ? exploreFragment.requireActivity().getString(R.string.uninstall_dialog_msg, Integer.valueOf(count)) : exploreFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, AppUtils.getAppLabel(exploreFragment.requireContext(), stringArray[0]));
                    final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Context)AppContext.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    AlertParams alertParams = alertDialogBuilder.params;
                    alertParams.iconId = R.mipmap.ic_launcher;
                    alertDialogBuilder.setTitle(R.string.app_name);
                    alertDialogBuilder.setNegativeButton(exploreFragment.requireActivity().getString(android.R.string.cancel), null);
                    alertDialogBuilder.setPositiveButton(exploreFragment.requireActivity().getString(R.string.uninstall), new UninstallConfirmListener(exploreFragment, stringArray, (byte)0));
                    alertParams.message = string;
                    // The dialog is stored on the fragment even when it isn't shown. It is shown
                    // only when the fragment is added and its state is not saved.
                    exploreFragment.alertDialog = alertDialogBuilder.create();
                    if (!exploreFragment.isAdded() || exploreFragment.isStateSaved()) break;
                    exploreFragment.alertDialog.show();
                    break;
                }
                if (FeatureFlags.isEnabled("ps")) {
                    String string = count > 1 ? exploreFragment.requireActivity().getString(R.string.uninstall_dialog_msg, Integer.valueOf(count)) : exploreFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, AppUtils.getAppLabel(exploreFragment.requireContext(), stringArray[0]));
                    final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Context)AppContext.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    AlertParams alertParams = alertDialogBuilder.params;
                    alertParams.iconId = R.mipmap.ic_launcher;
                    alertDialogBuilder.setTitle(R.string.app_name);
                    alertDialogBuilder.setNegativeButton(exploreFragment.requireActivity().getString(android.R.string.cancel), null);
                    alertDialogBuilder.setPositiveButton(exploreFragment.requireActivity().getString(R.string.uninstall), new UninstallConfirmListener(exploreFragment, stringArray, (byte)1));
                    alertParams.message = string;
                    exploreFragment.alertDialog = alertDialogBuilder.create();
                    if (!exploreFragment.isAdded() || exploreFragment.isStateSaved()) break;
                    exploreFragment.alertDialog.show();
                    break;
                }
                // The try surrounds the whole loop, so if no activity handles one intent, the
                // packages after it are not attempted and a single toast is shown.
                try {
                    for (String string : stringArray) {
                        // One ACTION_DELETE intent per package, each launched for a result with
                        // request code 322 and asking the uninstaller to return one.
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + string));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        exploreFragment.startActivityForResult(intent, 322);
                    }
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(exploreFragment.requireContext(), R.string.activity_not_found, 0).show();
                }
                break;
            }
            case 18: {
                int ordinal;
                LicenseState licenseState = (LicenseState)object;
                LicenseState effectiveState = licenseState;
                // The billing holder is read only while the fragment is added; a true in-app or
                // subscription status overrides the given state with PURCHASED.
                TaggedHolder holder = exploreFragment.isAdded() ? ((MainApp)exploreFragment.requireActivity().getApplication()).appComponent.holder : null;
                if (holder != null && (Boolean.TRUE.equals(holder.inAppStatus.getValue()) || Boolean.TRUE.equals(holder.subscriptionStatus.getValue()))) {
                    effectiveState = LicenseState.PURCHASED;
                }
                // Ordinal 0 shows the trial button, hides the purchased icon and, unless flag
                // "phtc" is on, schedules a refresh. Ordinal 1 shows the trial button and moves to
                // the apps tab. Ordinal 2 enables every bottom-navigation item, drops the trial
                // section and swaps the button for the purchased icon. Other ordinals change
                // nothing.
                if ((ordinal = effectiveState.ordinal()) != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            for (int i = 0; i < exploreFragment.bottomNavigation.getMenu().size(); ++i) {
                                exploreFragment.bottomNavigation.getMenu().getItem(i).setEnabled(true);
                            }
                            exploreFragment.concatAdapter.removeAdapter(exploreFragment.trialAdapter);
                            // Visibility 8 is View.GONE and 0 is View.VISIBLE.
                            exploreFragment.trialButton.setVisibility(8);
                            exploreFragment.purchasedIcon.setVisibility(0);
                            break;
                        }
                        break;
                    }
                    exploreFragment.trialButton.setVisibility(0);
                    exploreFragment.purchasedIcon.setVisibility(8);
                    BottomNavigationView bottomNavigation = exploreFragment.bottomNavigation;
                    // The tab switch is skipped if the navigation view isn't set; the visibility
                    // changes above still run.
                    if (bottomNavigation == null) break;
                    bottomNavigation.setSelectedItemId(R.id.action_apps);
                    break;
                }
                exploreFragment.trialButton.setVisibility(0);
                if (!FeatureFlags.isEnabled("phtc")) {
                    exploreFragment.scheduleRefresh();
                }
                exploreFragment.purchasedIcon.setVisibility(8);
                break;
            }
            case 19: {
                Uri uri = (Uri)object;
                // Shows where the file was saved, with an Open action that ActionClickListener
                // handles in mode 25 for this URI.
                Snackbar snackbar = Snackbar.make(exploreFragment.requireActivity().findViewById(android.R.id.content), exploreFragment.requireActivity().getString(R.string.saved) + " " + NetworkUtils.getPath(exploreFragment.requireActivity(), uri), -1);
                snackbar.setAction(R.string.open, new ActionClickListener(exploreFragment, uri, (byte)25));
                snackbar.setAnchorView(exploreFragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar.show();
                break;
            }
            case 20: {
                ArrayList arrayList = (ArrayList)object;
                ListDialogFragment listDialogFragment = ListDialogFragment.newInstance(arrayList);
                // Shown through the activity's fragment manager under the tag "TAG", so the dialog
                // belongs to the activity rather than to this fragment.
                listDialogFragment.show(exploreFragment.requireActivity().getSupportFragmentManager(), "TAG");
                break;
            }
            case 21: {
                ArrayList arrayList = (ArrayList)object;
                // Cases 21 and 22 open the same restore sheet over the list, with no URI.
                RestoreOptionsSheet restoreOptionsSheet = RestoreOptionsSheet.createForUri(null, arrayList);
                restoreOptionsSheet.show(exploreFragment.requireActivity().getSupportFragmentManager(), "restore");
                break;
            }
            case 22: {
                ArrayList arrayList = (ArrayList)object;
                RestoreOptionsSheet restoreOptionsSheet = RestoreOptionsSheet.createForUri(null, arrayList);
                restoreOptionsSheet.show(exploreFragment.requireActivity().getSupportFragmentManager(), "restore");
                break;
            }
            case 23: {
                List list = (List)object;
                InsightsAdapter insightsAdapter = exploreFragment.insightsAdapter;
                // The insights adapter's list is replaced in place, and a null input leaves it
                // empty.
                ArrayList arrayList = insightsAdapter.items;
                arrayList.clear();
                if (list != null) {
                    arrayList.addAll(list);
                }
                insightsAdapter.notifyDataSetChanged();
                break;
            }
            case 24: {
                LoadResult loadResult = (LoadResult)object;
                // The card is added only on API 33 or later, when notifications are off and flag
                // "phnc" is not set; API 33 is where posting notifications needs a runtime
                // permission.
                NotificationManager notificationManager = (NotificationManager)exploreFragment.requireContext().getSystemService("notification");
                if (Build.VERSION.SDK_INT < 33 || notificationManager.areNotificationsEnabled() || FeatureFlags.isEnabled("phnc")) break;
                ArrayList<LoadResult> arrayList = new ArrayList<LoadResult>();
                arrayList.add(loadResult);
                exploreFragment.notifPermissionAdapter.setItems(arrayList);
                break;
            }
            default: {
                Boolean granted = (Boolean)object;
                // Only a true value acts: the root-check section is removed and a long snackbar
                // (duration 0) confirms the grant, while false changes nothing.
                if (!granted.booleanValue()) break;
                exploreFragment.concatAdapter.removeAdapter(exploreFragment.rootCheckAdapter);
                Snackbar snackbar = Snackbar.make(exploreFragment.requireActivity().findViewById(android.R.id.content), exploreFragment.requireActivity().getString(R.string.root_granted), 0);
                snackbar.setAnchorView(exploreFragment.requireActivity().findViewById(R.id.bottom_navigation));
                snackbar.show();
            }
        }
    }
}
