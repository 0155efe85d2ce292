/*
 * Runs the chosen uninstall when the confirmation dialog's button is pressed, wrapping the package
 * array in a list for ResourceUtils.
 */
package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.tags.TagFragment.TagsFragment;

import java.util.Arrays;

/**
 * The uninstall confirmation of the tags screen (TagsActionHandler kind 1): kind 0 uninstalls the
 * packages as root, kind 1 through Shizuku.
 */
public final class InstallProgressDialogController implements DialogInterface.OnClickListener {
    public final TagsFragment fragment;
    public final String[] packages;
    public final byte kind;

    public InstallProgressDialogController(TagsFragment fragment, String[] packages, byte kind) {
        this.fragment = fragment;
        this.packages = packages;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is not checked, so this listener belongs only on the confirming button; any kind
        // but 0 takes the Shizuku path.
        if (kind == 0) {
            ResourceUtils.uninstallPackages(fragment.requireContext().getApplicationContext(), Arrays.asList(packages));
        } else {
            ResourceUtils.uninstallWithShizuku(fragment.requireActivity().getApplication(), Arrays.asList(packages));
        }
    }
}
