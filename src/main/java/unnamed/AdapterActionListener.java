/*
 * Handles a click on a tag's empty placeholder row by opening the app picker dialog over the tags
 * screen, which it reaches through the adapter's inflater field.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.tags.TagFragment.TagsFragment;

/**
 * Kind 14: the placeholder row of a tag without apps on the tags screen (AppListAdapter2 mode 4,
 * package "empty"): opens the app picker (SearchAppsDialogFragment) to add apps.
 */
public final class AdapterActionListener implements View.OnClickListener {
    public final AppListAdapter2 adapter;
    public final byte kind;

    public AdapterActionListener(AppListAdapter2 adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The check guards the cast below. With any other kind of inflater the click is dropped.
        if (!(adapter.inflater instanceof TagsFragment)) {
            return;
        }
        TagsFragment fragment = (TagsFragment) adapter.inflater;
        // A detached fragment has no parent fragment manager to show the dialog on, so the click
        // is dropped then. Any failure while showing is swallowed.
        if (fragment.isAdded()) {
            try {
                new SearchAppsDialogFragment().show(fragment.getParentFragmentManager(), "TAG");
            } catch (Exception ignored) {
            }
        }
    }
}
