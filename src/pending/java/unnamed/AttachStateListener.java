/*
 * One attach-state listener that serves two jobs, chosen by kind in the constructors. Kind 0 pairs
 * a FragmentHolder (stored in parent) with a ViewAnimationHolder (stored in child). On attach it
 * refreshes the holder, then runs pending effects for the container that holds the fragment's
 * view, and it ignores detach. Kind 1 inserts the ViewChild as the first child of the ViewGroup on
 * the first attach or detach event, then unregisters itself so the insertion happens once.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final byte kind;
    public final Object parent;
    public final Object child;

    public AttachStateListener(ViewGroup viewGroup, ViewChild viewChild) {
        this.kind = 1;
        this.parent = viewGroup;
        this.child = viewChild;
    }

    public AttachStateListener(ViewAnimationHolder viewAnimationHolder, FragmentHolder fragmentHolder) {
        this.kind = 0;
        this.child = viewAnimationHolder;
        this.parent = fragmentHolder;
    }

    private void ignoreView(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        byte type = this.kind;
        Object childObject = this.child;
        Object parentObject = this.parent;
        switch (type) {
            case 0:
                FragmentHolder fragmentHolder = (FragmentHolder) parentObject;
                // The fragment is read before refresh(), and its view's parent is used afterwards
                // as the effects container.
                HostedFragment fragment = fragmentHolder.fragment;
                fragmentHolder.refresh();
                EffectsController.forContainer((ViewGroup) fragment.view.getParent(), ((ViewAnimationHolder) childObject).owner).runPending();
                return;
            default:
                ((ViewGroup) parentObject).addView((ViewChild) childObject, 0);
                // Unregisters right after inserting; staying registered would try to add the same
                // child again on the next event.
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        byte type = this.kind;
        Object childObject = this.child;
        Object parentObject = this.parent;
        switch (type) {
            case 0:
                return;
            default:
                ((ViewGroup) parentObject).addView((ViewChild) childObject, 0);
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
