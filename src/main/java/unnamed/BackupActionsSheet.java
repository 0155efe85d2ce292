/*
 * Bottom sheet offering per-app actions for one package, with every icon tinted in a
 * caller-supplied color. The package name and color come from the fragment arguments in onCreate,
 * and the host BackupDetailsFragment must be put in the public field before the view is built, or
 * the sheet closes itself. Each row gets a BackupActionClickListener whose byte picks the action,
 * 0 for the backup row through 7 for the wipe-data row. The kill and wipe rows are only wired when
 * one of two feature flags is on.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

public class BackupActionsSheet extends BottomSheetDialogFragment {

    public BackupDetailsFragment detailsFragment = null;
    public String packageName;
    public int color;


    @Override
    public final void show(FragmentManager manager, String tag) {
        // Showing commits a fragment transaction, and committing after the manager saved its state
        // throws IllegalStateException, so the call is dropped instead.
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments both fields keep their defaults, null and 0.
        if (arguments != null) {
            packageName = arguments.getString("packageName");
            color = arguments.getInt("color");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.backup_actions_bottomsheet, container, false);
        try {
            // getDialog() returns null when the fragment is not shown as a dialog; the resulting
            // exception is only logged and the view is still built.
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 0b10));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView backupIcon = view.findViewById(R.id.backup);
        backupIcon.setColorFilter(color);

        ImageView uninstallIcon = view.findViewById(R.id.uninstall);
        uninstallIcon.setColorFilter(color);

        ImageView launchIcon = view.findViewById(R.id.launch);
        launchIcon.setColorFilter(color);

        ImageView marketIcon = view.findViewById(R.id.market);
        marketIcon.setColorFilter(color);

        ImageView detailsIcon = view.findViewById(R.id.details);
        detailsIcon.setColorFilter(color);

        ImageView killIcon = view.findViewById(R.id.kill);
        killIcon.setColorFilter(color);


        ImageView cacheIcon = view.findViewById(R.id.wipe);
        cacheIcon.setColorFilter(color);

        ImageView dataIcon = view.findViewById(R.id.data);
        dataIcon.setColorFilter(color);

        View backupExpanded = view.findViewById(R.id.backup_expanded);

        // detailsFragment is a plain field that a recreated fragment does not get back, so a sheet
        // rebuilt without it dismisses itself.
        if (detailsFragment == null) {
            dismiss();
            return view;
        }

        // The app itself cannot be backed up from here
        if (packageName != null && packageName.equals("flar2.appdashboard")) {
            backupExpanded.setEnabled(false);
            backupExpanded.setAlpha(0.3f);
        } else {
            backupExpanded.setOnClickListener(new BackupActionClickListener(this,(byte)0));
        }

        // Uninstall, details, market and launch are wired whatever the flags say, with kinds 1 to
        // 4.
        view.findViewById(R.id.uninstall_expanded).setOnClickListener(new BackupActionClickListener(this,(byte)1));

        View killAppExpanded = view.findViewById(R.id.kill_expanded);
        view.findViewById(R.id.details_expanded).setOnClickListener(new BackupActionClickListener(this,(byte)2));
        view.findViewById(R.id.market_expanded).setOnClickListener(new BackupActionClickListener(this,(byte)3));
        view.findViewById(R.id.launch_expanded).setOnClickListener(new BackupActionClickListener(this,(byte)4));
        View wipeCacheExpanded = view.findViewById(R.id.wipe_cache_expanded);
        View wipeDataExpanded = view.findViewById(R.id.wipe_data_expanded);
        // Kill, wipe cache and wipe data need at least one of the two flags; with neither, all
        // three rows are hidden.
        if (FeatureFlags.getBoolean("pr") || FeatureFlags.getBoolean("ps")) {
            killAppExpanded.setOnClickListener(new BackupActionClickListener(this,(byte)5));
            // When isLowEndDevice reports true the wipe-cache row is hidden even with a flag on,
            // while kill and wipe data stay active.
            if (IndexValidator.isLowEndDevice(requireContext())) {
                wipeCacheExpanded.setVisibility(View.GONE);
            } else {
                wipeCacheExpanded.setOnClickListener(new BackupActionClickListener(this,(byte)6));
            }
            wipeDataExpanded.setOnClickListener(new BackupActionClickListener(this,(byte)7));
        } else {
            killAppExpanded.setVisibility(View.GONE);
            wipeCacheExpanded.setVisibility(View.GONE);
            wipeDataExpanded.setVisibility(View.GONE);

        }

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
