/*
 * Called from the selection bar. It copies the selected packages from sharedStateModel and hands
 * them to BackgroundTask5 on MainApp.threadPool, with kind 18 to freeze and kind 19 to unfreeze.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.freeze.FreezeFragment;

import java.util.ArrayList;

/**
 * Selection bar actions of the freeze screen on the selected apps: 0 freeze with the chosen
 * method ("pfm"; without one, the method chooser opens first), 1 unfreeze.
 */
public final class FreezeActionListener implements Runnable {
    public final FreezeFragment fragment;
    public final byte action;

    public FreezeActionListener(FreezeFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        FreezeFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.sharedStateModel == null) {
            return;
        }
        FragmentActivity activity = fragment.requireActivity();
        // A copy is passed, so the background task is unaffected if the selection changes or is
        // cleared meanwhile.
        ArrayList packages = new ArrayList(fragment.sharedStateModel.getItems());
        if (packages.isEmpty()) {
            return;
        }
        // Any action other than 0 unfreezes.
        if (action == 0) {
            String method = FeatureFlags.getString("pfm");
            // Without a stored method the chooser opens, and this call freezes nothing.
            if (method == null) {
                fragment.showFreezeMethodDialog();
                return;
            }
            // The two kinds take different arguments: freeze passes the activity and the method,
            // unfreeze passes the fragment and the activity.
            MainApp.threadPool.execute(new BackgroundTask5(activity, packages, method, (byte) 18));
        } else {
            MainApp.threadPool.execute(new BackgroundTask5(fragment, packages, activity, (byte) 19));
        }
    }
}
