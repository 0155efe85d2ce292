/*
 * Lets ActionModeHelper find views inside a BaseFragment's root view.
 */
package unnamed;

import android.view.View;

public final class FragmentViewAdapter extends ActionModeHelper {
    public final BaseFragment fragment;

    public FragmentViewAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View findViewInFragment(int i) {
        View view = this.fragment.getView();
        if (view != null) {
            return view.findViewById(i);
        }
        // A fragment without a view is reported through throwIllegalState with a message naming
        // the fragment; null is returned only if that call returns.
        KeyFactory2.throwIllegalState(TextJoiner.join("Fragment ", this.fragment, " does not have a view"));
        return null;
    }

    @Override
    public final boolean hasView() {
        return this.fragment.getView() != null;
    }
}
