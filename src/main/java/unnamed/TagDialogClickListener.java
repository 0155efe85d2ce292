/*
 * Handles a button press in a tag dialog by running one tag action on the fragment's
 * AppDataViewModel. The action is chosen by a byte given at construction, and the index of the
 * clicked button is not consulted.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.tagDetails.TagsDetailsFragment;

public final class TagDialogClickListener implements DialogInterface.OnClickListener {
    public final String tagName;
    public final byte type;
    public final TagsDetailsFragment fragment;

    public TagDialogClickListener(TagsDetailsFragment fragment, String tagName, byte btn) {
        this.type = btn;
        this.fragment = fragment;
        this.tagName = tagName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                AppDataViewModel viewModel = fragment.viewModel;
                String name = this.tagName;
                // searchAsync returns LiveData whose result goes to a TagsDetailsConsumer;
                // observing with the view lifecycle owner stops delivery once the fragment's view
                // is destroyed.
                MutableLiveData coordinator = viewModel.searchAsync(name);
                coordinator.observe(fragment.getViewLifecycleOwner(), new TagsDetailsConsumer(fragment, (byte)6));
                break;
            }
            case 1: {
                AppDataViewModel viewModel = fragment.viewModel;
                String name = this.tagName;
                viewModel.runInBackground(name);
                break;
            }
            case 2: {
                AppDataViewModel viewModel = fragment.viewModel;
                String name = this.tagName;
                // The Future returned by submit is discarded, so nothing here waits on the task or
                // checks its outcome.
                viewModel.executor.submit(new PackageActionTask(viewModel, name, (byte)12));
                break;
            }
            case 3: {
                AppDataViewModel viewModel = fragment.viewModel;
                String name = this.tagName;
                viewModel.executor.submit(new PackageActionTask(viewModel, name, (byte)0));
                break;
            }
            default: {
                AppDataViewModel viewModel = fragment.viewModel;
                String name = this.tagName;
                // Unlike the other queued cases, this one uses execute, so no Future is returned.
                viewModel.executor.execute(new PackageActionTask(viewModel, name, (byte)5));
            }
        }
    }
}
