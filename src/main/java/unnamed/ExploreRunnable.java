/*
 * Scrolls the usage list back to its first row when run. Every kind, including 0, takes this same
 * path. Like any view call, it must run on the main thread.
 */
package unnamed;

import flar2.appdashboard.explore.ExploreFragment;

/**
 * Work posted to the explore list. Kind 0 runs once after the first app summary arrives on a
 * fresh view model: the list is brought back to its top, so the cards that filled in above the
 * visible ones do not leave it scrolled down.
 */
public final class ExploreRunnable implements Runnable {
    public final ExploreFragment fragment;
    public final byte kind;

    public ExploreRunnable(ExploreFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                fragment.appUsageRecycler.scrollToPosition(0);
                break;
        }
    }
}
