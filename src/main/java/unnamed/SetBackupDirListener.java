package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.utils.Tools;

/**
 * The "set backup folder" button of NotInstalledFragment's dialog: opens the document tree
 * picker; the folder comes back to the fragment's onActivityResult with request code 329.
 */
public final class SetBackupDirListener implements DialogInterface.OnClickListener {
    public final NotInstalledFragment fragment;
    public final byte kind;

    public SetBackupDirListener(NotInstalledFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            fragment.startActivityForResult(Tools.buildDocumentTreeIntent(fragment.requireContext()), 329);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
        }
    }
}
