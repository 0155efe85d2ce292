/*
 * Handles the second button row of the root and Shizuku cards by kind, after checking that the
 * fragment is attached. The dismiss kinds store a never-show flag and empty the card. The Shizuku
 * "okay" only sends the permission request and does not change the card. Any kind other than 0 and
 * 1 acts as the Shizuku dismiss.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

import rikka.shizuku.Shizuku;

/**
 * Second-row buttons of the explore screen's root and Shizuku cards (AppListAdapter2 mode 2):
 * 0 root card "dismiss" (never show it again: "phr"), 1 Shizuku card "okay" (ask Shizuku for its
 * permission; the app's Shizuku listener turns "ps" on when granted), 2 Shizuku card "dismiss"
 * ("phs"). A card is hidden by emptying its adapter.
 */
public final class ExploreToggleListener implements View.OnClickListener {
    public final AppListAdapter2 adapter;
    public final byte kind;

    public ExploreToggleListener(AppListAdapter2 adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ExploreFragment fragment = (ExploreFragment) adapter.fragment;
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        switch (kind) {
            case 0:
                FeatureFlags.putBoolean("phr", true);
                ExploreActionListener.hideCard(adapter);
                return;
            case 1:
                try {
                    // With no live Shizuku binder, no request is sent and the denial toast is
                    // shown. An exception from either Shizuku call shows the same toast. 0 is the
                    // request code.
                    if (Shizuku.pingBinder()) {
                        Shizuku.requestPermission(0);
                    } else {
                        Toast.makeText(fragment.requireContext(), R.string.access_denied, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), R.string.access_denied, Toast.LENGTH_LONG).show();
                }
                return;
            default:
                FeatureFlags.putBoolean("phs", true);
                ExploreActionListener.hideCard(adapter);
                return;
        }
    }
}
