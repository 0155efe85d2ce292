/*
 * A click listener chosen by kind code. For kind 6 it first clears the fragment's search text and
 * then asks the view model to reset its filters; other kinds do nothing.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.notInstalled.NotInstalledFragment;

/**
 * Clicks on the not-installed screen, by kind: 6 is the empty list's "remove filters" button,
 * which clears the search text and resets the sort and filter settings ("nis" and the others).
 */
public final class NotInstalledAction implements View.OnClickListener {
    public final NotInstalledFragment fragment;
    public final byte kind;

    public NotInstalledAction(NotInstalledFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 6) {
            fragment.searchEdit.setText("");
            fragment.notInstalledViewModel.resetFilters();
        }
    }
}
