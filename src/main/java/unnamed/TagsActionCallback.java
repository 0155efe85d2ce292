/*
 * Forwards every item of both menus to TagsDetailsFragment, first to handleActionMenuClick and
 * then to onOptionsItemSelected. Each item id therefore reaches both handlers.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import flar2.appdashboard.tagDetails.TagsDetailsFragment;

/**
 * The menus of TagsDetailsFragment: its toolbar (edit, colour, more) and the contextual bar's
 * popup (select all, invert selection, disable, wipe data).
 */
public final class TagsActionCallback implements Toolbar.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
    public final TagsDetailsFragment fragment;

    public TagsActionCallback(TagsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.handleActionMenuClick(item.getItemId());
        fragment.onOptionsItemSelected(item);
        // Always returns true, so the menu treats every item as handled, whatever the two handlers
        // did with it.
        return true;
    }
}
