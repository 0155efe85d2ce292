package unnamed;

import android.view.MenuItem;

import flar2.appdashboard.notesSummary.NotesSummaryFragment;

public final class NotesSummaryListener implements OnMenuItemClickListener, MenuItemListener {
    public final NotesSummaryFragment fragment;

    public NotesSummaryListener(NotesSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        NotesSummaryFragment notesSummaryFragment = this.fragment;
        // The ascending flag is cleared before the reload, so the reload uses the reset order.
        notesSummaryFragment.isAscending = false;
        notesSummaryFragment.notesViewModel.reload();
    }

    @Override
    public void onMenuItemClick_2(MenuItem item) {
        // Only the item id is passed on.
        this.fragment.handleMenuAction(item.getItemId());
    }
}
