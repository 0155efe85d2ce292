/*
 * Listener for an extended floating action button's animation. It shows the button when a run
 * starts and sets it GONE when a run ends without being cancelled. At most one animator is kept in
 * the holder's payload slot.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FabVisibilityAnimator extends AnimationListenerBase {
    public boolean cancelled;
    public final ExtendedFloatingActionButton fab;

    public FabVisibilityAnimator(ExtendedFloatingActionButton fab, TaggedHolder taggedHolder) {
        super(fab, taggedHolder);
        this.fab = fab;
    }

    @Override
    public final void onAnimationCancel() {
        super.onAnimationCancel();
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd() {
        // Clears the shared animator slot and resets h3 to 0, but a cancelled run skips the GONE
        // step and leaves the button visible.
        this.holder.payload = null;
        this.fab.h3 = 0;
        if (!this.cancelled) {
            this.fab.setVisibility(8);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        TaggedHolder taggedHolder = this.holder;
        // Cancels any animator still stored on the holder before this one takes its slot.
        Animator previous = (Animator) taggedHolder.payload;
        if (previous != null) {
            previous.cancel();
        }
        taggedHolder.payload = animator;
        this.cancelled = false;
        this.fab.setVisibility(0);
        this.fab.h3 = 1;
    }

    @Override
    public final void hide() {
        this.fab.setVisibility(8);
    }

    @Override
    public final boolean isOrWillBeShown() {
        ExtendedFabStrategy extendedFabStrategy = ExtendedFloatingActionButton.x3;
        ExtendedFloatingActionButton fab = this.fab;
        int visibility = fab.getVisibility();
        byte animState = fab.h3;
        // While the button is visible, this is true only when h3 is 1, which onAnimationStart
        // sets; while it is not visible, it is true unless h3 is 2.
        if (visibility == 0 ? animState == 1 : animState != 2) {
            return true;
        }
        return false;
    }
}
