/*
 * Turns a click on one of a tags-detail fragment's buttons into an action chosen by a fixed
 * selector byte. The listener holds the fragment and reads its adapter, view model, tag id and
 * fragment manager on each click rather than caching them. Selector 0 refreshes the adapter, 1
 * opens an action popup menu, 2 queues a list load on the view model's executor, and any other
 * value opens a dialog for adding apps to the current tag.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import flar2.appdashboard.R;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;

public final class TagsClickListener implements View.OnClickListener {

    // Selects which of the fragment's buttons this listener serves
    public final byte kind;

    /**
     * Fragment whose state every branch reads at click time, so a listener built early still sees
     * its current adapter, view model and tag id.
     */
    public final TagsDetailsFragment fragment;

    public TagsClickListener(TagsDetailsFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                this.fragment.adapter.notifyChanged();
            }
            case 1 -> {
                // The menu is anchored to the clicked view, so the popup appears next to the
                // button that was pressed.
                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(this.fragment.requireContext(), view);
                androidx.appcompat.view.menu.MenuBuilder menu = (androidx.appcompat.view.menu.MenuBuilder) popupMenu.getMenu();
                androidx.appcompat.view.menu.MenuPopupHelper menuPopupHelper = null;
                // The helper is built only to force menu icons to show; if building it throws, it
                // stays null and the plain popup is used instead further down.
                try {
                    menuPopupHelper = new androidx.appcompat.view.menu.MenuPopupHelper(this.fragment.requireContext(), menu, view);
                    menuPopupHelper.setForceShowIcon(true);
                } catch (Exception unused) {
                }
                popupMenu.getMenuInflater().inflate(R.menu.menu_actionmode_top, menu);
                CursorColumns.enableGroupDividers(menu);
                // The shared action-mode menu resource is reused here with its filter entry
                // hidden; a menu without that item is tolerated by the null check.
                try {
                    MenuItem findItem = menu.findItem(R.id.action_filter);
                    if (findItem != null) {
                        findItem.setVisible(false);
                    }
                } catch (Exception unused2) {
                }
                // Item clicks go to a callback bound to the same fragment, which handles the
                // chosen action.
                popupMenu.setOnMenuItemClickListener(new TagsActionCallback(this.fragment));
                if (menuPopupHelper != null) {
                    menuPopupHelper.show();
                } else {
                    popupMenu.show();
                }
            }
            case 2 -> {
                AppDataViewModel appDataViewModel = this.fragment.viewModel;
                // The load runs on the view model's executor rather than on the main thread;
                // selector 0 picks which load the task does.
                appDataViewModel.executor.submit(new ListLoaderTask(appDataViewModel, (byte) 0));
            }
            default -> {
                AddAppDialogFragment addAppDialogFragment = new AddAppDialogFragment();
                addAppDialogFragment.tagsFragment = this.fragment;
                Bundle bundle = new Bundle();
                // The dialog gets the tag id through its arguments bundle under "tagid", so it can
                // still read it after being recreated.
                bundle.putInt("tagid", this.fragment.tagId);
                addAppDialogFragment.setArguments(bundle);
                // Showing is skipped when the fragment is detached or hidden, so a late click
                // opens no dialog and does nothing.
                if (this.fragment.isAdded() && !this.fragment.isHidden()) {
                    addAppDialogFragment.show(this.fragment.getParentFragmentManager(), "add_app");
                }
            }
        }
    }
}
