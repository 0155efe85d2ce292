/*
 * Serves an insight app list both as its toolbar menu listener and as the owner its CancelReceiver
 * reports to; type, fixed at construction, decides the explanation shown and the list reloaded.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.insights.InsightAppsFragment;

/**
 * Menu and broadcasts of an insight list: the info item explains the insight in a dialog; a
 * backup result broadcast (CancelReceiver kind 2) reloads the list.
 */
public final class InsightMenuListener implements Toolbar.OnMenuItemClickListener, CancelReceiver.Owner {
    public final InsightAppsFragment fragment;
    public final InsightType type;

    public InsightMenuListener(InsightAppsFragment fragment, InsightType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returning false for every other item leaves it to other handlers.
        if (item.getItemId() != R.id.action_help) {
            return false;
        }
        explain(fragment.requireContext(), type);
        return true;
    }

    /** The insight's explanation in a dialog (also the explore tab's updates available card's about icon). */
    public static void explain(Context context, InsightType type) {
        // No string resource holds these texts yet.
        String message = type == InsightType.REMOVED_FROM_STORE
                ? "Apps installed from the Play Store that the store no longer lists."
                : "Installed apps for which the store lists a newer version.";
        // Any type other than REMOVED_FROM_STORE gets the updates available title and text.
        new AlertDialog.Builder(context)
                .setTitle(type == InsightType.REMOVED_FROM_STORE ? R.string.title_removed_from_store : R.string.title_updates_available)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        // A broadcast can arrive after the fragment has left the screen; then nothing reloads.
        // Neither kind nor intent is looked at, so every broadcast delivered here reloads the
        // list.
        if (fragment.isAdded()) {
            fragment.loadInsights(type);
        }
    }
}
