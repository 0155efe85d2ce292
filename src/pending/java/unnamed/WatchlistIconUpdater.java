package unnamed;

import android.widget.ImageView;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;

/**
 * Refreshes the watchlist icon and tooltip, then shows a short message above the bottom
 * navigation.
 */
public final class WatchlistIconUpdater implements Runnable {
    public final AppDetailFragment fragment;
    public final ImageView icon;
    public final boolean onWatchlist;
    public final String tooltip;
    public final int messageRes;

    public WatchlistIconUpdater(AppDetailFragment appDetailFragment, ImageView imageView, boolean onWatchlist, String tooltip, int messageRes) {
        this.fragment = appDetailFragment;
        this.icon = imageView;
        this.onWatchlist = onWatchlist;
        this.tooltip = tooltip;
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        AppDetailFragment fragment = this.fragment;
        // When i0() is false nothing happens: neither the icon nor the message changes.
        if (fragment.i0()) {
            this.icon.setImageResource(this.onWatchlist ? R.drawable.ic_watchlist : R.drawable.ic_watchlist_add);
            this.icon.setTooltipText(this.tooltip);
            ActionBarHost mainActivity = (MainActivity) ActivityHolder.activityRef.get();
            // No message is shown when the activity reference is empty.
            if (mainActivity != null) {
                g44 snackbar = g44.i(mainActivity.findViewById(android.R.id.content), this.messageRes, -1);
                snackbar.f(mainActivity.findViewById(R.id.bottom_navigation));
                snackbar.m();
            }
        }
    }
}
