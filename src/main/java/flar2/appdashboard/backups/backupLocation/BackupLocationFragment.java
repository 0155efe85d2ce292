package flar2.appdashboard.backups.backupLocation;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * The screen where the backup location is chosen. Its list (MainListAdapter, list 4) refreshes
 * when storage volumes change (StorageCallback) and on pull to refresh.
 */
public class BackupLocationFragment extends Fragment {
    public BackupLocationViewModel viewModel;
    /** The progress dialog shown while a location is being set up. */
    public Dialog loadingDialog;
    /** True once the fragment is being removed, so no dialog is shown any more. */
    public boolean removing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BackupLocationViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        removing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        removing = isRemoving();
    }

    @Override
    public void onDestroy() {
        removing = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Whether the fragment is added to its activity. */
    public boolean i0() {
        return isAdded();
    }

    public void refresh() {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    /** A device folder (its tree uri) becomes the backup location ("pbl" FOLDER, "pbdsfs"). */
    public void openFolder(String location) {
        unnamed.Prefs.setString("pbl", "FOLDER");
        unnamed.Prefs.setString("pbdsfs", location);
        refresh();
    }

    /** A remote location of this type becomes the backup location, at location (its intent key). */
    public void openLocation(unnamed.BackendType type, String location) {
        unnamed.Prefs.setString("pbl", type.name());
        unnamed.BackupProvider provider = unnamed.BackupProviderRegistry.forType(type);
        if (provider != null && location != null) {
            unnamed.Prefs.setString(provider.getIntentKey(), location);
        }
        refresh();
    }
}
