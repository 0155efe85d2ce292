/*
 * Handles both close buttons of the running-apps screen, choosing the action by kind.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.runningApps.RunningFragment;

/**
 * Close buttons of the running-apps screen: kind 0 closes the force-close panel, kind 1 closes the
 * selection bar by clearing the selection.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final RunningFragment fragment;
    public final byte kind;

    public CloseClickListener(RunningFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // GONE hides the panel and also frees its layout space.
            fragment.forceCloseLayout.setVisibility(View.GONE);
        } else {
            // Every kind other than 0 lands here and empties the selection model.
            fragment.selectionModel.clearAll();
        }
    }
}
