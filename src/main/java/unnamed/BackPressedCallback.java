/*
 * Back-press callback for InsightAppsFragment: it consumes back while a selection is showing, and
 * otherwise passes the press on.
 */
package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import flar2.appdashboard.explore.insights.InsightAppsFragment;

/**
 * Back on the insight list: while apps are selected (action bar shown) back clears the selection;
 * otherwise the callback steps aside and the back press goes on to the activity.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final InsightAppsFragment fragment;
    public final View buttonLayout;

    public BackPressedCallback(InsightAppsFragment fragment, View buttonLayout) {
        // Starts enabled, so it intercepts back from the moment it is registered.
        super(true);
        this.fragment = fragment;
        this.buttonLayout = buttonLayout;
    }

    @Override
    public final void handleOnBackPressed() {
        View actionMode = fragment.actionMode;
        if (actionMode != null && actionMode.getVisibility() == View.VISIBLE) {
            fragment.clearSelection();
            // Hides the button bar along with the selection; the press is consumed here.
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        // Must be disabled before forwarding, or the dispatcher would call this same callback
        // again and loop. It stays disabled afterwards.
        setEnabled(false);
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
