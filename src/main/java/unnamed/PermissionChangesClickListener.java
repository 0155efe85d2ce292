/*
 * Sends a click on the permission changes card to the history destination through the fragment's
 * navigation controller.
 */
package unnamed;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import flar2.appdashboard.R;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;

/** The permission changes card opens the change history. */
public final class PermissionChangesClickListener implements View.OnClickListener {
    public final PermissionsSummaryFragment fragment;
    public final byte mode;

    public PermissionChangesClickListener(PermissionsSummaryFragment fragment, byte mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // A click can arrive after the fragment is detached or its view is destroyed, and
        // findNavController would then fail, so the click is dropped.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        try {
            // navigate throws IllegalArgumentException when the destination can't be reached from
            // the current one, for example on a quick second tap after the first navigation; that
            // tap is ignored.
            NavHostFragment.findNavController(fragment).navigate(R.id.historyFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
        }
    }
}
