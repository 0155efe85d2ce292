/*
 * Bottom sheet of backup-list settings opened by BackupFragment. It fills in two summaries, the
 * backup location and the current sort order, and routes six rows to BackupClickListener2 with
 * kinds 0 to 5: location, sort, update, auto backup, delete old and delete all. It refuses to show
 * once the fragment manager has saved state and closes itself when recreated without its host.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;

public class BackupOptionsSheet extends BottomSheetDialogFragment {

    public BackupFragment backupFragment = null;

    public BackupOptionsSheet() {
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // A show after state is saved would commit a transaction that throws
        // IllegalStateException, so it is skipped.
        if (manager.isStateSaved()) {
            return;
        }

        super.show(manager, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recreated without its host fragment: nothing to act on
        if (savedInstanceState != null && backupFragment == null) {
            // On a first creation savedInstanceState is null, so a missing host is not checked at
            // this point.
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.backup_options_bottomsheet, container, false);

        try {
            // getDialog() is null when the fragment is not shown as a dialog; that failure is
            // logged and the view is still returned.
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 0b11));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.backup_options);

        View backupDir = view.findViewById(R.id.backupdir);
        AppCompatTextView backupDirSum = view.findViewById(R.id.backupdir_summary);

        // Text comes from getPreferredBackend and is only refreshed when the view is created
        // again.
        backupDirSum.setText(PackageUtils.getPreferredBackend(requireContext()));

        backupDir.setOnClickListener(new BackupClickListener2(this,(byte)0));

        View sortBy = view.findViewById(R.id.sort);
        AppCompatTextView sortSummary = view.findViewById(R.id.sort_summary);

        StringBuilder sb = new StringBuilder();
        sb.append(requireActivity().getString(R.string.sort_by));
        sb.append(" \u279d ");
        // Example: a stored value of 1 gives the sort_by text, " ➝ " and the latest text; 0 and
        // any value outside 0 to 2 fall back to name.
        switch (FeatureFlags.getInt("bsb")) {
            case 0:
            default:
                sb.append(requireActivity().getString(R.string.name));
                break;
            case 1:
                sb.append(requireActivity().getString(R.string.latest));
                break;
            case 2:
                sb.append(requireActivity().getString(R.string.status));
                break;
        }
        sortSummary.setText(sb);

        sortBy.setOnClickListener(new BackupClickListener2(this, (byte) 1));

        View updateBackups = view.findViewById(R.id.update);
        updateBackups.setOnClickListener(new BackupClickListener2(this, (byte) 2));
        View setAutoBackups = view.findViewById(R.id.auto);
        setAutoBackups.setOnClickListener(new BackupClickListener2(this, (byte) 3));
        View deleteOldBackups = view.findViewById(R.id.delete_old);
        deleteOldBackups.setOnClickListener(new BackupClickListener2(this, (byte) 4));
        View deleteAllBackups = view.findViewById(R.id.delete_all);
        deleteAllBackups.setOnClickListener(new BackupClickListener2(this, (byte) 5));

        return view;
    }

    public BackupOptionsSheet(int i) {
    }
}
