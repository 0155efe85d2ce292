/*
 * Connects a NotesSummaryFragment's popup menu and pull-to-refresh to the fragment: menu clicks
 * pass their item id to handleMenuAction, and a refresh turns off isAscending before asking the
 * view model to reload.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.notesSummary.NotesSummaryFragment;

public final class NotesSummaryListener implements PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final NotesSummaryFragment fragment;

    public NotesSummaryListener(NotesSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        NotesSummaryFragment notesSummaryFragment = this.fragment;
        notesSummaryFragment.isAscending = false;
        notesSummaryFragment.notesViewModel.reload();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, so each click counts as consumed.
        this.fragment.handleMenuAction(item.getItemId());
        return true;
    }
}
