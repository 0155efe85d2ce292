/*
 * One class serves both buttons; the action byte fixed at construction picks which fragment method
 * a click calls.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.permissionsSummary.apps.AppsFragment;

/**
 * Clicks of the permissions app list: 0 the add button of the trusted list (pick apps to trust),
 * 1 the close button of the selection bar.
 */
public final class SimpleClickListener implements View.OnClickListener {
    public final AppsFragment fragment;
    public final byte action;

    public SimpleClickListener(AppsFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            fragment.showAddTrustedApps();
        } else {
            fragment.clearSelection();
        }
    }
}
