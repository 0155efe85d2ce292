/*
 * Decides whether fragment back-stack transactions should be gathered for a pop request with the
 * given tag and index. An untargeted pop first goes to the primary fragment's child stack.
 */
package unnamed;

import java.util.ArrayList;

public final class FilterMatcher implements ListMatcher {
    public final FragmentStackManager owner;
    public final String tag;
    public final int index;

    public FilterMatcher(FragmentStackManager fragmentStackManager, String str, int i) {
        this.owner = fragmentStackManager;
        this.tag = str;
        this.index = i;
    }

    @Override
    public final boolean matches(ArrayList arrayList, ArrayList arrayList2) {
        FragmentStackManager fragmentStackManager = this.owner;
        HostedFragment fragment = fragmentStackManager.primaryFragment;
        // When the child stack pops, returning false means this level records no transactions for
        // that request.
        if (fragment != null && this.index < 0 && this.tag == null && fragment.getChildFragmentManager().popBackStackImmediate(-1, 0)) {
            return false;
        }
        return fragmentStackManager.matchTransactions(arrayList, arrayList2, this.tag, this.index, 1);
    }
}
