/*
 * Bottom sheet of per-app actions, built from a package name and colour passed through fragment
 * arguments. newInstance packs the arguments, onCreate reads the package and colour back, and
 * onCreateView inflates the layout, tints its buttons and icons, and reads the package's current
 * state from PackageManager and PowerManager to pick labels and hide rows that don't apply. Every
 * action view gets an AppDetailClickListener holding this sheet and its own kind byte, 0 through
 * 12, except the archive row, which gets an ArchiveClickListener. The caution rows appear only
 * when the "ps" or "pr" feature flag is on.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;

public class AppActionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public String packageName;
    public int color;

    /**
     * This field is not part of the arguments, so a sheet recreated from saved state starts with
     * it null. onCreate dismisses the sheet in that case.
     */
    public AppDetailFragment detailFragment;

    /**
     * All five values go into the argument bundle so they survive fragment recreation. The keys
     * must match the ones read back in onCreate.
     */
    public static AppActionsSheet newInstance(String packageName, int color, boolean enabled, boolean paused, boolean hidden) {
        Bundle args = new Bundle();
        args.putString("packageName", packageName);
        args.putInt("color", color);
        args.putBoolean("enabled", enabled);
        args.putBoolean("paused", paused);
        args.putBoolean("hidden", hidden);

        AppActionsSheet appActionsSheet = new AppActionsSheet();
        appActionsSheet.setArguments(args);
        return appActionsSheet;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing commits a fragment transaction, and that throws once the manager has saved its
        // state. In that case the call is skipped silently instead.
        if (manager.isStateSaved()) return;
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // A non-null bundle means the sheet is being restored. If detailFragment has not been set,
        // the sheet closes itself at once and skips reading its arguments.
        if (b != null && detailFragment == null) {
            dismiss();
            return;
        }

        if (getArguments()!= null) {
            packageName = getArguments().getString("packageName");
            color = getArguments().getInt("color");
            getArguments().getBoolean("enabled");
            getArguments().getBoolean("paused");
            getArguments().getBoolean("hidden");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.actions_bottomsheet, container, false);

        try {
            // The show listener is attached inside try because getDialog() can return null when
            // the fragment is not shown as a dialog. Any failure only skips the listener.
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 0));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Button backgrounds get the colour passed through ColorMath.withAlpha with 30. Button
        // icons and the row icons below keep the full colour.
        int colorTransparent = ColorMath.withAlpha(color, 30);
        ColorStateList tintList = ColorStateList.valueOf(colorTransparent);
        ColorStateList iconTintList = ColorStateList.valueOf(color);
        int[] btnIds = {
                R.id.backup_expanded,
                R.id.share_expanded,
                R.id.download_expanded,
                R.id.extract_icon_expanded,
                R.id.activities_expanded,
                R.id.pause_expanded
        };
        // Every id in btnIds must exist in the layout as a MaterialButton, because the
        // findViewById result is used without a null check.
        for (int i : btnIds) {
            MaterialButton btn = v.findViewById(i);
            btn.setBackgroundTintList(tintList);
            btn.setIconTint(iconTintList);
        }

        ImageView iconKill = v.findViewById(R.id.kill);
        iconKill.setColorFilter(color);
        ImageView iconWipe = v.findViewById(R.id.wipe);
        iconWipe.setColorFilter(color);
        ImageView iconData = v.findViewById(R.id.data);
        iconData.setColorFilter(color);
        ImageView iconDisable = v.findViewById(R.id.disable);
        iconDisable.setColorFilter(color);
        ImageView iconArchive = v.findViewById(R.id.archive_icon);
        iconArchive.setColorFilter(color);
        ImageView iconUninstall = v.findViewById(R.id.uninstall);
        iconUninstall.setColorFilter(color);
        ImageView iconHide = v.findViewById(R.id.hide);
        iconHide.setColorFilter(color);
        ImageView iconBattery = v.findViewById(R.id.battery_icon);
        iconBattery.setColorFilter(color);

        View extractApkButton = v.findViewById(R.id.extract_icon_expanded);
        // Kinds 10, 11 and 12 wire extract, backup and uninstall. These rows are set up whatever
        // the feature flags say.
        extractApkButton.setOnClickListener(new AppDetailClickListener(this, (byte) 10));

        View backupButton = v.findViewById(R.id.backup_expanded);
        // For the package named flar2.appdashboard, the same name as the R class package, the
        // backup button is disabled, drawn at 30% opacity and given no listener.
        if (packageName.equals("flar2.appdashboard")) {
            backupButton.setEnabled(false);
            backupButton.setAlpha(0.3f);
        } else {
            backupButton.setOnClickListener(new AppDetailClickListener(this, (byte) 11));
        }

        View uninstallButton = v.findViewById(R.id.uninstall_expanded);
        uninstallButton.setOnClickListener(new AppDetailClickListener(this, (byte) 12));

        View killButton = v.findViewById(R.id.kill_expanded);
        View disableButton = v.findViewById(R.id.disable_expanded);
        View cacheButton = v.findViewById(R.id.wipe_cache_expanded);
        View dataButton = v.findViewById(R.id.wipe_data_expanded);
        View pauseButton = v.findViewById(R.id.pause_expanded);
        View hideButton = v.findViewById(R.id.hide_expanded);
        View batteryButton = v.findViewById(R.id.battery_expanded);
        View archiveButton = v.findViewById(R.id.archive_expanded);
        // The archive row is removed where ArchiveUtils reports no support. Otherwise its text and
        // action depend on whether the package is already archived.
        if (!ArchiveUtils.isSupported()) {
            archiveButton.setVisibility(View.GONE);
        } else {
            boolean isArchived = false;
            try {
                PackageManager pm = requireContext().getPackageManager();
                // GET_UNINSTALLED_PACKAGES lets the lookup also find packages whose code was
                // removed but whose record remains. Any failure in the lookup or the check leaves
                // isArchived false.
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isArchived = ArchiveUtils.isArchived(ai);
            } catch (Exception e) {
                // treated as not archived
            }

            // The row is hidden only when the package is neither archived nor archivable. An
            // archived package always keeps the row, labelled unarchive.
            if (!isArchived && !ArchiveUtils.isArchivable(requireContext(), packageName)) {
                archiveButton.setVisibility(View.GONE);
            } else {
                TextView label = v.findViewById(R.id.archive_text);
                TextView subtitle = v.findViewById(R.id.archive_subtitle);
                if (isArchived) {
                    label.setText(R.string.unarchive);
                    subtitle.setText(R.string.unarchive_subtitle);
                } else {
                    label.setText(R.string.archive);
                    subtitle.setText(R.string.archive_subtitle);
                }
                // The listener receives the same archived state that chose the label above.
                archiveButton.setOnClickListener(new ArchiveClickListener(this, isArchived));
            }
        }

        // With neither flag on, the seven caution rows and their divider are removed. With either
        // flag on, each row is wired, except that hide additionally needs "pr".
        if (!FeatureFlags.isEnabled("ps") && !FeatureFlags.isEnabled("pr")) {
            killButton.setVisibility(View.GONE);
            cacheButton.setVisibility(View.GONE);
            disableButton.setVisibility(View.GONE);
            dataButton.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            batteryButton.setVisibility(View.GONE);

            View divider = v.findViewById(R.id.divider_caution);
            divider.setVisibility(View.GONE);

        } else {

            killButton.setOnClickListener(new AppDetailClickListener(this, (byte) 0));

            // On devices that AppShellUtils reports as low end, the wipe-cache row is hidden
            // instead of wired.
            if (AppShellUtils.isLowEndDevice(requireContext())) {
                cacheButton.setVisibility(View.GONE);
            } else {
                cacheButton.setOnClickListener(new AppDetailClickListener(this, (byte) 1));
            }

            dataButton.setOnClickListener(new AppDetailClickListener(this, (byte) 2));

            TextView disableLabel = v.findViewById(R.id.disable_text);
            TextView disableSubtitle = v.findViewById(R.id.disable_subtitle);
            // The three lookups below each repeat the PackageManager query. If the package is not
            // found, the stack trace is printed, the layout's default text stays, and the row is
            // still wired.
            try {
                PackageManager pm = requireContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                boolean enabled = ai.enabled;
                if (enabled) {
                    disableLabel.setText(R.string.disable);
                    disableSubtitle.setText(R.string.disable_subtitle);
                } else {
                    disableLabel.setText(R.string.enable);
                    disableSubtitle.setText(R.string.enable_subtitle);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            disableButton.setOnClickListener(new AppDetailClickListener(this, (byte) 3));

            MaterialButton pauseView = v.findViewById(R.id.pause_expanded);
            try {
                PackageManager pm = requireContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                // When FLAG_SUSPENDED is set, the button offers unpause; when it is clear, the
                // button offers pause.
                boolean packageIsPaused = (ai.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
                if (packageIsPaused) {
                    pauseView.setText(R.string.unpause);
                } else {
                    pauseView.setText(R.string.pause);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            pauseButton.setOnClickListener(new AppDetailClickListener(this, (byte) 4));

            TextView hideLabel = v.findViewById(R.id.hide_text);
            try {
                PackageManager pm2 = requireContext().getPackageManager();
                ApplicationInfo ai = pm2.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                int privateFlags = AppUtils.getPrivateFlags(ai);
                // bit 0 of the private flags marks a hidden package
                boolean packageIsHidden = (privateFlags & 1) != 0;
                if (packageIsHidden) {
                    hideLabel.setText(R.string.unhide);
                } else {
                    hideLabel.setText(R.string.hide);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Hiding needs the "pr" flag specifically. With only "ps" on, the label is still set
            // above, but the row is removed.
            if (!FeatureFlags.isEnabled("pr")) {
                hideButton.setVisibility(View.GONE);
            } else {
                hideButton.setOnClickListener(new AppDetailClickListener(this, (byte) 5));
            }

            TextView batteryLabel = v.findViewById(R.id.battery_text);
            TextView batterySubtitle = v.findViewById(R.id.battery_subtitle);
            // isIgnoringBatteryOptimizations returns true when the package is exempt from battery
            // optimization. So true shows the disabled string, and false shows the enabled string.
            PowerManager pm2 = (PowerManager) requireContext().getSystemService(Context.POWER_SERVICE);
            boolean packageInDoze = pm2.isIgnoringBatteryOptimizations(packageName);
            if (!packageInDoze) {
                batterySubtitle.setText(R.string.enabled);
            } else {
                batterySubtitle.setText(R.string.disabled);
            }
            batteryButton.setOnClickListener(new AppDetailClickListener(this, (byte) 6));
        }

        // Download, share and activities are wired in every case, with kinds 7, 8 and 9.
        View downloadButton = v.findViewById(R.id.download_expanded);
        downloadButton.setOnClickListener(new AppDetailClickListener(this, (byte) 7));

        View shareButton = v.findViewById(R.id.share_expanded);
        shareButton.setOnClickListener(new AppDetailClickListener(this, (byte) 8));

        View activitiesButton = v.findViewById(R.id.activities_expanded);
        activitiesButton.setOnClickListener(new AppDetailClickListener(this, (byte) 9));


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
