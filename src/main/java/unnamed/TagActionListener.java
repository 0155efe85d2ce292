/*
 * Dialog click listener that carries out one tag action. With an owner set, the click is forwarded
 * to Owner.onTagAction with the stored tag and action code. Otherwise the action code picks work
 * for the TagsDetailsFragment's selected tags, and the fragment's selection is cleared afterwards.
 */
package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.tagDetails.TagsDetailsFragment;

import java.util.ArrayList;

public final class TagActionListener implements DialogInterface.OnClickListener {

    /** A screen whose tag dialogs share this listener: it does what kind means for the tag. */
    public interface Owner {
        void onTagAction(byte kind, String tag);
    }

    public final byte action;
    public final TagsDetailsFragment fragment;
    public final ArrayList selectedTags;
    public final Owner owner;
    public final String tag;

    /**
     * Fragment form: owner and tag stay null, which sends onClick into the switch on action.
     */
    public TagActionListener(TagsDetailsFragment fragment, ArrayList selectedTags, byte action) {
        this.action = action;
        this.fragment = fragment;
        this.selectedTags = selectedTags;
        this.owner = null;
        this.tag = null;
    }

    /** A tag dialog of a screen (ExploreFragment): the owner handles the action for the tag. */
    public TagActionListener(Owner owner, String tag, byte action) {
        this.action = action;
        this.fragment = null;
        this.selectedTags = null;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The owner check comes before the switch, so in the owner form fragment and selectedTags
        // are never read.
        if (this.owner != null) {
            this.owner.onTagAction(this.action, this.tag);
            return;
        }
        switch (this.action) {
            case 0:
            {
                // Each selected tag gets its own PermissionScanTask, built from the fragment's
                // view model, its tagName and kind 12, and submitted to the view model's executor.
                for (Object tag : this.selectedTags) {

                    AppDataViewModel viewmodel = fragment.viewModel;
                    String packageName = fragment.tagName;
                    viewmodel.executor.submit(new PermissionScanTask(viewmodel, packageName, (String) tag, (byte) 12));
                }
                this.fragment.selectionTracker.clearSelection();
                break;
            }
            case 1:
            {
                TagsDetailsFragment futureTagsDetailsFragment = this.fragment;
                ResourceUtils.uninstallPackages(futureTagsDetailsFragment.requireContext(), this.selectedTags);
                this.fragment.selectionTracker.clearSelection();
                break;
            }
            // Any action other than 0 and 1 uninstalls through uninstallWithShizuku, using the
            // activity's Application.
            default:
            {
                ResourceUtils.uninstallWithShizuku(this.fragment.requireActivity().getApplication(), this.selectedTags);
                this.fragment.selectionTracker.clearSelection();
            }
        }
    }

}
