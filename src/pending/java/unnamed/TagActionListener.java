package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.tagDetails.TagsDetailsFragment;

import java.util.ArrayList;

/**
 * Runs the chosen bulk action for the items selected in the tag details screen. Every branch then
 * ends the action mode. The list is held, not copied.
 */
public final class TagActionListener implements DialogInterface.OnClickListener {

    public final byte action;
    public final TagsDetailsFragment fragment;
    public final ArrayList selectedTags;

    public TagActionListener(TagsDetailsFragment fragment, ArrayList selectedTags, byte action) {
        this.action = action;
        this.fragment = fragment;
        this.selectedTags = selectedTags;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.action) {
            case 0:
            {
                // Submits one task per selected item, each for the fragment's current packageName.
                // The tasks run on the view model's executor, not here.
                for (Object tag : this.selectedTags) {

                    AppDataViewModel viewmodel = fragment.viewModel;
                    String packageName = fragment.packageName;
                    viewmodel.executor.submit(new PermissionScanTask(viewmodel, packageName, (String) tag, (byte) 12));
                }
                this.fragment.actionMode.finish();
                break;
            }
            // Action 1 passes the fragment's context. Any other action passes the Application
            // instead.
            case 1:
            {
                TagsDetailsFragment futureTagsDetailsFragment = this.fragment;
                PackageUtils.processPackages(futureTagsDetailsFragment.requireContext(), this.selectedTags);
                this.fragment.actionMode.finish();
                break;
            }
            default:
            {
                AppUtils.processPackages(this.fragment.requireActivity().getApplication(), this.selectedTags);
                this.fragment.actionMode.finish();
            }
        }
    }

}
