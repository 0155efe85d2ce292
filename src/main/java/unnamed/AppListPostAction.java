/*
 * Runnable that fades the app list in once its first rows are posted.
 */
package unnamed;

import android.view.animation.AnimationUtils;

import flar2.appdashboard.R;

/**
 * Posted to the app list's RecyclerView when its first rows arrive (ObserverTask): the list fades in once
 * (R.anim.fade_in). kind only tells where it was posted from.
 */
public final class AppListPostAction implements Runnable {
    public final flar2.appdashboard.applist.View.AppListFragment fragment;
    public final byte kind;

    public AppListPostAction(flar2.appdashboard.applist.View.AppListFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The runnable may run after the fragment has left its activity or lost its list view, so
        // both are checked before requireContext, which throws when the fragment is detached.
        if (fragment.isAdded() && fragment.appRecyclerView != null) {
            fragment.appRecyclerView.startAnimation(AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.fade_in));
        }
    }
}
