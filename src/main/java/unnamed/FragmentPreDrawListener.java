/*
 * Pre-draw callback that starts a fragment's postponed enter transition. The byte given at
 * construction decides which fragment class the stored fragment is cast to.
 */
package unnamed;

import android.view.ViewTreeObserver;

import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;

public final class FragmentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Must match the fragment's class; a mismatch throws ClassCastException on the first pre-draw.
     */
    public final byte type;
    public final androidx.fragment.app.Fragment fragment;

    public FragmentPreDrawListener(androidx.fragment.app.Fragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        // Each fragment postponed its enter transition in onViewCreated; the first drawn frame of its
        // list starts it.
        // 0 to 4 map to the listed fragments; any other value is treated as TagsDetailsFragment.
        switch (type) {
            case 0:
                ((AppListFragment) fragment).startPostponedEnterTransition();
                break;
            case 1:
                ((DevListFragment) fragment).startPostponedEnterTransition();
                break;
            case 2:
                ((ExploreFragment) fragment).startPostponedEnterTransition();
                break;
            case 3:
                ((NewAndUpdateFragment) fragment).startPostponedEnterTransition();
                break;
            case 4:
                ((NotInstalledFragment) fragment).startPostponedEnterTransition();
                break;
            default:
                ((TagsDetailsFragment) fragment).startPostponedEnterTransition();
                break;
        }
        // Returning true lets the pending frame draw. The listener does not unregister itself, so
        // it runs again on later frames.
        return true;
    }
}
