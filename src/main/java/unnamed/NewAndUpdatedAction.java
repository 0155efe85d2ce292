/*
 * A click listener whose behaviour is chosen by the kind code given at construction; it keeps the
 * fragment so a click can reach its search field. Clicks with any other kind do nothing.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;

/**
 * Clicks on the new-and-updated screen, by kind: 2 is the empty list's "remove filters" button,
 * which clears the search text (the text watcher then reloads the unfiltered list).
 */
public final class NewAndUpdatedAction implements View.OnClickListener {
    public final NewAndUpdateFragment fragment;
    public final byte kind;

    public NewAndUpdatedAction(NewAndUpdateFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            fragment.searchEdit.setText("");
        }
    }
}
