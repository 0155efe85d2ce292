/*
 * Dispatches every button of the app details screen on kind, reading the package, name and colour
 * from the fragment that owns it. Some kinds open fragments or sheets, some navigate through the
 * nav graph with a bundle, and some start activities with an intent. Others defer to the
 * fragment's own methods or to AppUtils helpers. The icon constructor sets kind -1, which routes
 * to a single-choice dialog: it stores the network range under "padnd", checks the matching toggle
 * button and submits a network reload on the loader's executor.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.appDetail.CertificateActivity;
import flar2.appdashboard.components.View.ComponentsActivity;
import flar2.appdashboard.similarApps.SimilarAppsFragment;

/**
 * Buttons of the app details screen, by kind: 0 the actions sheet (FAB), 1 the backups card,
 * 2 the icon (opens the app), 3 and 7 permissions, 5 the auto-backup switch, 6 back, 8 components,
 * 9 certificate, 10 open, 11 manifest, 12 and 22 Play Store, 13 similar apps, 14 to 16 the tag
 * chips, 17 and 18 the store card (Play Store), 19 the privacy policy, 20 restore, 21 back up,
 * 23 the system's app info, 24 notes. Made with an icon, it is the network card's range button.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final AppDetailFragment fragment;
    public final byte kind;
    /**
     * Null for every keyed button; only the range button carries an icon.
     */
    public final Drawable icon;

    public DetailClickListener(AppDetailFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
        this.icon = null;
    }

    /** The network card's range button; the dialog shows the app icon. */
    public DetailClickListener(AppDetailFragment fragment, Drawable icon) {
        this.fragment = fragment;
        // -1 lies outside the keyed kinds, so onClick sends it to the range dialog.
        this.kind = -1;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        AppDetailFragment fragment = this.fragment;
        // appInfo is read before the switch, so it must be set on the fragment before any button
        // can be clicked.
        String packageName = fragment.appInfo.packageName;
        switch (kind) {
            case -1:
                showRangeDialog();
                return;
            case 0: {
                // Bit 1 of the private flags is passed to the sheet as hidden, together with the
                // enabled and suspended state.
                boolean hidden = (AppUtils.getPrivateFlags(fragment.appInfo) & 1) != 0;
                AppActionsSheet sheet = AppActionsSheet.newInstance(packageName, fragment.themeColor, fragment.appInfo.enabled, fragment.isSuspended, hidden);
                // The sheet keeps the details fragment so its actions can call back into this
                // screen.
                sheet.detailFragment = fragment;
                sheet.show(fragment.getParentFragmentManager(), "actions");
                return;
            }
            case 1:
                fragment.openBackupDetails(packageName);
                return;
            case 3:
            case 7:
                navigate(R.id.action_appDetailFragment2_to_permissionsFragment);
                return;
            case 5:
                AutoBackupList.getInstance().backupPackage(packageName);
                // The switch is set from what the list now holds rather than from the tap, so it
                // always matches the stored state.
                fragment.autobackupSwitch.setChecked(AutoBackupList.getInstance().contains(packageName));
                return;
            case 6:
                // Goes through the dispatcher, so any registered back callbacks run just as for
                // the system back key.
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 8:
                fragment.startActivity(detailIntent(ComponentsActivity.class));
                return;
            case 9:
                fragment.startActivity(detailIntent(CertificateActivity.class));
                return;
            case 11:
                ActivityClickListener.showManifest(fragment.requireActivity(), fragment.appInfo, null);
                return;
            case 12:
            case 22:
                AppUtils.openInPlayStore(fragment.requireContext(), packageName);
                return;
            case 13: {
                SimilarAppsFragment similar = new SimilarAppsFragment();
                Bundle args = new Bundle();
                args.putString("packagename", packageName);
                // The fragment is then added over the whole content view with a back-stack entry,
                // so back removes it; this bypasses the nav graph.
                similar.setArguments(args);
                ((MainActivity) fragment.requireActivity()).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, similar).addToBackStack(null).commit();
                return;
            }
            case 14:
            case 15:
            case 16:
                // The tag chips: the tags sheet with this package's tags.
                fragment.showTags();
                return;
            case 17:
            case 18:
                // The update card and the store icon of the store card.
                AppUtils.openInPlayStore(fragment.requireContext(), packageName);
                return;
            case 19: {
                // The privacy policy button of an installed app: the policy address of its store data.
                Object storeData = fragment.detailViewModel.playStoreDetails == null ? null : fragment.detailViewModel.playStoreDetails.getValue();
                // playStoreDetails may be absent or still empty. Only store data of type AppData
                // with a policy address opens a viewer.
                if (storeData instanceof AppData && ((AppData) storeData).privacyPolicy != null) {
                    try {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(((AppData) storeData).privacyPolicy)));
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 20:
                // Restore, offered on the backups card of a package that is not installed.
                fragment.openBackupDetails(packageName);
                return;
            case 21:
                fragment.promptBackup();
                return;
            case 23:
                AppUtils.openAppSettings(fragment.requireContext(), packageName);
                return;
            case 24:
                navigate(R.id.action_appDetailFragment2_to_notesFragment);
                return;
            // Every kind without a case of its own lands here, so an unlisted kind also launches
            // the app.
            default:
                // 2 (the icon) and 10 (the open button) start the app.
                AppUtils.launchApp(fragment.requireContext(), packageName);
        }
    }

    /** Navigates with the package name, app name and colour, as the permissions and notes screens read them. */
    public final void navigate(int action) {
        Bundle args = new Bundle();
        args.putString("packagename", fragment.appInfo.packageName);
        args.putString("appname", fragment.appName);
        args.putInt("color", fragment.themeColor);
        // findNavController needs an attached fragment with a view, so a click that arrives after
        // the view is gone does nothing.
        if (fragment.isAdded() && fragment.getView() != null) {
            NavHostFragment.findNavController(fragment).navigate(action, args);
        }
    }

    /** The extras the components and certificate screens read: the app, its name and the colour. */
    public final Intent detailIntent(Class target) {
        // requireContext throws if the fragment is detached, so this helper is only valid while
        // attached.
        Intent intent = new Intent(fragment.requireContext(), target);
        intent.putExtra("appinfo", fragment.appInfo);
        intent.putExtra("appname", fragment.appName);
        intent.putExtra("color", fragment.themeColor);
        return intent;
    }

    /**
     * The network range: today, 7 days or 30 days, stored under "padnd"; the toggle group follows
     * and the network card reloads.
     */
    public final void showRangeDialog() {
        // Item order is the stored index and also the index into the buttons array below: 0 today,
        // 1 seven days, 2 thirty days.
        String[] ranges = {fragment.getString(R.string.today), fragment.getString(R.string.widget_range_7d), fragment.getString(R.string.widget_range_30d)};
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setIcon(icon)
                .setSingleChoiceItems(ranges, FeatureFlags.getInt("padnd"), (dialog, which) -> {
                    // The stored index is also the dialog's initial selection. Picking "7 days"
                    // stores 1 and checks week_button.
                    FeatureFlags.putInt(which, "padnd");
                    int[] buttons = {R.id.day_button, R.id.week_button, R.id.month_button};
                    com.google.android.material.button.MaterialButtonToggleGroup toggle = fragment.rootView.findViewById(R.id.network_toggle);
                    // The toggle group may not be in the current layout, so it is checked only
                    // when it is found.
                    if (toggle != null) {
                        toggle.check(buttons[which]);
                    }
                    NetworkStatsLoader networkStats = fragment.detailViewModel.networkStats;
                    // The reload is submitted to the loader's own executor, off the main thread;
                    // the dialog closes right after.
                    networkStats.taskExecutor.submit(new DataLoadTask(networkStats, (byte) 7));
                    dialog.dismiss();
                })
                .show();
    }
}
