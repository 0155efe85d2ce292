package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.utils.Tools;

/**
 * "Set backup folder" button of the tags screen's no-location dialogs (kind 1 per app, 2 per tag):
 * opens the folder picker; the result comes back in TagsFragment.onActivityResult as 329.
 */
public final class BackupDirListener implements DialogInterface.OnClickListener {
    public final TagsFragment fragment;
    public final byte kind;

    public BackupDirListener(TagsFragment fragment, byte kind) {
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
