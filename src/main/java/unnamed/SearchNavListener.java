/*
 * Click handler for the permission search screen. Action 0 navigates up, and any other value
 * empties the fragment's search field.
 */
package unnamed;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import flar2.appdashboard.permissionsSummary.search.PermissionsSearchFragment;

/** Permission search buttons: 0 back (leave the screen), 1 clear the search text. */
public final class SearchNavListener implements View.OnClickListener {
    public final PermissionsSearchFragment fragment;
    public final byte action;

    public SearchNavListener(PermissionsSearchFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            try {
                // findNavController throws IllegalStateException when the fragment has no
                // NavController; the exception is swallowed so the click simply does nothing.
                NavHostFragment.findNavController(fragment).navigateUp();
            } catch (IllegalStateException ignored) {
            }
            return;
        }
        fragment.searchField.setText("");
    }
}
