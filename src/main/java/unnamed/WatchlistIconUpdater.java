/*
 * Runs as a Runnable that updates an app detail screen's watchlist icon and tooltip, then shows a
 * short snackbar with the given string resource.
 */
package unnamed;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;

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
        // When isAdded() is false nothing happens: neither the icon nor the message changes.
        if (fragment.isAdded()) {
            // Uses ic_watchlist when onWatchlist is true and ic_watchlist_add otherwise.
            this.icon.setImageResource(this.onWatchlist ? R.drawable.ic_watchlist : R.drawable.ic_watchlist_add);
            this.icon.setTooltipText(this.tooltip);
            AppCompatActivity mainActivity = (MainActivity) AppContext.activityRef.get();
            // With no activity in activityRef, the icon and tooltip still change but no snackbar
            // appears.
            if (mainActivity != null) {
                // Duration -1 is Snackbar.LENGTH_SHORT, and the anchor keeps the bar above the
                // bottom navigation.
                Snackbar snackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), this.messageRes, -1);
                snackbar.setAnchorView(mainActivity.findViewById(R.id.bottom_navigation));
                snackbar.show();
            }
        }
    }
}
