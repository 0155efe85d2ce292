/*
 * Dialog confirm handler that submits a TagsTask to the tags view model's executor to drop one
 * package from one tag.
 */
package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.tags.TagFragment.TagsFragment;

/**
 * "Untag" button of the tags screen's confirm dialog: removes the package from the tag on the
 * view model's executor (TagsTask mode 1, as the app options sheet does).
 */
public final class UntagClickListener implements DialogInterface.OnClickListener {
    public final TagsFragment fragment;
    public final String tagName;
    public final String packageName;

    public UntagClickListener(TagsFragment fragment, String tagName, String packageName) {
        this.fragment = fragment;
        this.tagName = tagName;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TagsViewModel tagsViewModel = fragment.tagsViewModel;
        // The click only queues the task and returns; the change happens later on the executor's
        // thread.
        tagsViewModel.executor.submit(new TagsTask(tagsViewModel, tagName, packageName, (byte) 1));
    }
}
