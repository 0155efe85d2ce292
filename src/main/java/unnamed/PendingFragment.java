/*
 * Mutable record pairing a BaseFragment with an index, a deferred flag, two lifecycle states and
 * four animation ids.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public final class PendingFragment {
    public boolean deferred;
    public Lifecycle.State maxState;
    public Lifecycle.State currentState;
    public int enterAnim;
    public int exitAnim;
    public int popExitAnim;
    public int popEnterAnim;
    public int index;
    public BaseFragment fragment;

    /**
     * Same as the two-argument constructor, except that deferred is set to true.
     */
    public PendingFragment(int index, BaseFragment fragment, int flag) {
        this.index = index;
        this.fragment = fragment;
        this.deferred = true;
        this.maxState = Lifecycle.State.RESUMED;
        this.currentState = Lifecycle.State.RESUMED;
    }

    public PendingFragment(int index, BaseFragment fragment) {
        this.index = index;
        this.fragment = fragment;
        this.deferred = false;
        this.maxState = Lifecycle.State.RESUMED;
        this.currentState = Lifecycle.State.RESUMED;
    }

    /**
     * Leaves every field at its Java default: deferred false, both states and fragment null, index
     * and animations 0.
     */
    public PendingFragment() {
    }
}
