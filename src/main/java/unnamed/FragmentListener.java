/*
 * Both callbacks ignore their arguments and call the same refresh. A picker result and a pull to
 * refresh therefore reload the list the same way, whatever the bundle holds.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;

/**
 * Reloads the ignored apps list when the add-ignored-app picker reports a result and when the
 * user pulls to refresh.
 */
public final class FragmentListener implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener {
    public final IgnoredAppsFragment fragment;

    public FragmentListener(IgnoredAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // requestKey and result are unused, so any result delivered here reloads the list.
        fragment.refresh();
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
