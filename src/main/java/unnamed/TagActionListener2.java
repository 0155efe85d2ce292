/*
 * Dialog click handler that turns its fixed action byte into work for one tag on the fragment's
 * tags view model. Actions 0, 1 and 3 submit an AppActionTask2 with codes 9, 5 and 4 to the view
 * model's executor. Action 2 observes the apps loaded for the tag with a TagsActionHandler tied to
 * the view lifecycle. Any other value runs code 10 through execute.
 */
package unnamed;

import android.content.DialogInterface;

import flar2.appdashboard.tags.TagFragment.TagsFragment;

public final class TagActionListener2 implements DialogInterface.OnClickListener {

    public final byte action;
    public final TagsFragment fragment;
    public final String tag;

    public TagActionListener2(TagsFragment fragment, String tag, byte action) {
        this.action = action;
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored; only the action chosen at construction decides what
        // runs.
        switch (action) {
            case 0: {
                TagsViewModel vm = fragment.tagsViewModel;
                vm.executor.submit(new AppActionTask2(vm, tag, (byte) 9));
                break;
            }
            case 1: {
                TagsViewModel vm = fragment.tagsViewModel;
                vm.executor.submit(new AppActionTask2(vm, tag, (byte) 5));
                break;
            }
            case 2: {
                fragment.tagsViewModel.loadAppsByName(tag)
                    .observe(fragment.getViewLifecycleOwner(), new TagsActionHandler(fragment, (byte) 6));
                break;
            }
            case 3: {
                TagsViewModel vm = fragment.tagsViewModel;
                vm.executor.submit(new AppActionTask2(vm, tag, (byte) 4));
                break;
            }
            default: {
                TagsViewModel vm = fragment.tagsViewModel;
                // Unlike the other branches this uses execute, so no Future is returned to hold an
                // exception thrown by the task.
                vm.executor.execute(new AppActionTask2(vm, tag, (byte) 10));
                break;
            }
        }
    }
}
