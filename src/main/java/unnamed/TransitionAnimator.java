/*
 * Runs custom change animations for RecyclerView rows of one family, chosen by mode: 0 is toggle
 * rows, 1 is switch rows, 2 is app rows with a checkmark, and any other value is state rows.
 * recordPreLayoutInformation turns a change payload into that family's info object. animateChange
 * recognises the info object, cancels any AnimatorSet kept for the holder in animators, calls
 * FlipAnimator.flipView and plays a scale-and-fade on one view of the holder. endAnimation and
 * endAnimations stop the default animations first and then cancel the stored AnimatorSets. Holders
 * are reused for every change, so the animation runs on the row already on screen.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.utils.FlipAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TransitionAnimator extends DefaultItemAnimator {
    /**
     * Selects the row family for every override: 0 pairs ToggleRowHolder with ToggleRowInfo, 1
     * pairs SwitchRowHolder with SwitchRowInfo, 2 pairs AppRowHolder with CheckRowInfo, and any
     * other value pairs StateRowHolder with StateRowInfo. The adapter's holders must match the
     * mode, or the cast in animateChange fails.
     */
    public final byte mode;
    /**
     * Holds AnimatorSet values keyed by ViewHolder. This class only looks entries up and cancels
     * them; nothing here adds entries. Only the two-argument constructor sets it.
     */
    public HashMap animators;
    /**
     * Handed to FlipAnimator.flipView. Like animators, only the two-argument constructor sets it.
     */
    public Context context;

    /**
     * Sets only mode; animators and context stay null.
     */
    public TransitionAnimator(byte b) {
        mode = b;
    }

    /**
     * Every branch that handles the change returns false, which tells RecyclerView nothing is
     * queued for runPendingAnimations, because the view animations were already started with
     * startAnimation. A change is handled here only when preInfo is the info type built by this
     * mode's recordPreLayoutInformation; any other case goes to DefaultItemAnimator.
     */
    @Override
    public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, final RecyclerView.ItemAnimator.ItemHolderInfo preInfo, final RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        switch (mode) {
            case 0:
                // Only payload-driven changes produce this info type; a plain rebind arrives with
                // the default ItemHolderInfo and goes to super.
                if (preInfo instanceof ToggleRowInfo) {
                    // Stops any AnimatorSet still running for this holder before a new animation
                    // starts, so two animations never drive the same views. If the key maps to
                    // null, cancel throws and the exception is swallowed.
                    if (animators.containsKey(newHolder)) {
                        try {
                            ((AnimatorSet) animators.get(newHolder)).cancel();
                        } catch (NullPointerException ignored) {

                        }
                    }
                    // In mode 0 newHolder must be a ToggleRowHolder. Its animatedView gets the
                    // scale-and-fade, and firstLayout and secondLayout go to flipView.
                    final ToggleRowHolder holder = (ToggleRowHolder) newHolder;
                    final View frontView = holder.animatedView;
                    final View backView = holder.secondLayout;
                    final Integer disappearance = ((ToggleRowInfo) preInfo).state;
                    // Only states 0 and 1 are animated. A payload of 1 sets visible to true and
                    // plays the appear set, 0 plays the disappear set, and any other integer, such
                    // as 2, skips to super.
                    if (disappearance.intValue() == 0 || disappearance.intValue() == 1) {
                        final boolean visible = disappearance.intValue() != 0;
                        // Called with the same direction flag just before the scale-and-fade is
                        // started on the front view.
                        FlipAnimator.flipView(this.context, holder.firstLayout, backView, visible);
                        if (visible) {
                            // Appear: the scale grows from 0 to full size between 150 ms and 400
                            // ms, and alpha rises from 0 to 1 between 100 ms and 500 ms. The true
                            // argument shares the interpolator, so the ModeInterpolator set below
                            // drives both children.
                            AnimationSet animSet = new AnimationSet(true);
                            // Pivot values of 0.5 relative to the view itself make it grow from
                            // its centre.
                            ScaleAnimation appearAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            appearAnim.setStartOffset(150);
                            appearAnim.setDuration(250);
                            AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
                            inAnimation.setStartOffset(100);
                            inAnimation.setDuration(400);
                            animSet.addAnimation(appearAnim);
                            animSet.addAnimation(inAnimation);
                            // Keeps the set's end values, scale 1 and alpha 1, applied after it
                            // finishes.
                            animSet.setFillAfter(true);
                            animSet.setInterpolator(new ModeInterpolator((byte) 1));
                            // Listener mode 0 marks the appear direction; the disappear branch
                            // passes 1.
                            animSet.setAnimationListener(new ToggleRowAnimationListener(this, holder, (byte) 0));
                            frontView.startAnimation(animSet);
                        } else {
                            // Disappear: the view shrinks to 0 over 300 ms and fades to 0 over 400
                            // ms, both starting at once and sharing an AccelerateInterpolator.
                            // There is no setFillAfter here, so the set's end transform is not
                            // held once it finishes.
                            AnimationSet animSet = new AnimationSet(true);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(400);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(300);
                            animSet.addAnimation(scaleAnimation);
                            animSet.addAnimation(alphaAnimation);
                            animSet.setInterpolator(new AccelerateInterpolator());
                            animSet.setAnimationListener(new ToggleRowAnimationListener(this, holder, (byte) 1));
                            frontView.startAnimation(animSet);
                            AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
                            inAnimation.setStartOffset(100);
                            inAnimation.setDuration(400);
                            // Only the disappear branch sets the holder's animating flag.
                            holder.setAnimating(true);
                        }
                        return false;
                    }
                }
                // Reached when preInfo is some other type, or when the state is neither 0 nor 1.
                return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
            case 1:
                // Same flow as mode 0, using SwitchRowHolder and SwitchRowInfo: cancel the stored
                // AnimatorSet, call flipView with firstLayout and secondLayout, then play appear
                // or disappear on animatedView.
                if (preInfo instanceof SwitchRowInfo) {
                    if (animators.containsKey(newHolder)) {
                        try {
                            ((AnimatorSet) animators.get(newHolder)).cancel();
                        } catch (NullPointerException ignored) {

                        }
                    }
                    final SwitchRowHolder holder = (SwitchRowHolder) newHolder;
                    final View frontView = holder.animatedView;
                    final View backView = holder.secondLayout;
                    final Integer disappearance = ((SwitchRowInfo) preInfo).state;
                    // As in mode 0, any state other than 0 or 1 goes to super.
                    if (disappearance.intValue() == 0 || disappearance.intValue() == 1) {
                        final boolean visible = disappearance.intValue() != 0;
                        FlipAnimator.flipView(this.context, holder.firstLayout, backView, visible);
                        if (visible) {
                            AnimationSet animSet = new AnimationSet(true);
                            ScaleAnimation appearAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            appearAnim.setStartOffset(150);
                            appearAnim.setDuration(250);
                            AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
                            inAnimation.setStartOffset(100);
                            inAnimation.setDuration(400);
                            animSet.addAnimation(appearAnim);
                            animSet.addAnimation(inAnimation);
                            animSet.setFillAfter(true);
                            animSet.setInterpolator(new ModeInterpolator((byte) 1));
                            animSet.setAnimationListener(new SwitchRowAnimationListener(this, holder, (byte) 0));
                            frontView.startAnimation(animSet);
                        } else {
                            AnimationSet animSet = new AnimationSet(true);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(400);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(300);
                            animSet.addAnimation(scaleAnimation);
                            animSet.addAnimation(alphaAnimation);
                            animSet.setInterpolator(new AccelerateInterpolator());
                            animSet.setAnimationListener(new SwitchRowAnimationListener(this, holder, (byte) 1));
                            frontView.startAnimation(animSet);
                            AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
                            inAnimation.setStartOffset(100);
                            inAnimation.setDuration(400);
                            // As in mode 0, only the disappear branch marks the holder as
                            // animating.
                            holder.setAnimating(true);
                        }
                        return false;
                    }
                }
                return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
            case 2:
                // App rows carry a Boolean payload, so there is no range check on a state: true
                // plays appear and false plays disappear.
                if (preInfo instanceof CheckRowInfo) {
                    if (animators.containsKey(newHolder)) {
                        try {
                            ((AnimatorSet) animators.get(newHolder)).cancel();
                        } catch (NullPointerException ignored) {

                        }
                    }
                    final AppRowHolder holder = (AppRowHolder) newHolder;
                    // Here the scaled and faded view is checkmark, and flipView receives iconBack
                    // and iconFront.
                    final View frontView = holder.checkmark;
                    final View backView = holder.iconFront;
                    final boolean visible = ((CheckRowInfo) preInfo).visible;
                    FlipAnimator.flipView(this.context, holder.iconBack, backView, visible);
                    if (visible) {
                        AnimationSet animSet = new AnimationSet(true);
                        ScaleAnimation appearAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        appearAnim.setStartOffset(150);
                        appearAnim.setDuration(250);
                        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
                        inAnimation.setStartOffset(100);
                        inAnimation.setDuration(400);
                        animSet.addAnimation(appearAnim);
                        animSet.addAnimation(inAnimation);
                        animSet.setFillAfter(true);
                        animSet.setInterpolator(new ModeInterpolator((byte) 1));
                        animSet.setAnimationListener(new CheckRowAnimationListener(this, holder, (byte) 0));
                        frontView.startAnimation(animSet);
                    } else {
                        AnimationSet animSet = new AnimationSet(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(400);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(300);
                        animSet.addAnimation(scaleAnimation);
                        animSet.addAnimation(alphaAnimation);
                        animSet.setInterpolator(new AccelerateInterpolator());
                        animSet.setAnimationListener(new CheckRowAnimationListener(this, holder, (byte) 1));
                        frontView.startAnimation(animSet);
                        // Stops RecyclerView from recycling the row while the checkmark shrinks
                        // away. setIsRecyclable calls nest, so each false needs a matching true
                        // before the holder can be recycled again.
                        holder.setIsRecyclable(false);
                    }
                    // Every Boolean payload is handled, so this mode never falls through to super
                    // once preInfo is a CheckRowInfo.
                    return false;
                }
                return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
            default:
                // Any mode other than 0, 1 or 2 uses StateRowInfo. Its state is a primitive int,
                // so it is compared without unboxing.
                if (preInfo instanceof StateRowInfo) {
                    if (animators.containsKey(newHolder)) {
                        try {
                            ((AnimatorSet) animators.get(newHolder)).cancel();
                        } catch (NullPointerException ignored) {

                        }
                    }
                    // In this mode newHolder must be a StateRowHolder. animatedView gets the
                    // scale-and-fade, and firstView and secondView go to flipView.
                    final StateRowHolder holder = (StateRowHolder) newHolder;
                    final View frontView = holder.animatedView;
                    final View backView = holder.secondView;
                    final int disappearance = ((StateRowInfo) preInfo).state;
                    if (disappearance == 0 || disappearance == 1) {
                        final boolean visible = disappearance != 0;
                        FlipAnimator.flipView(this.context, holder.firstView, backView, visible);
                        if (visible) {
                            AnimationSet animSet = new AnimationSet(true);
                            ScaleAnimation appearAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            appearAnim.setStartOffset(150);
                            appearAnim.setDuration(250);
                            AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
                            inAnimation.setStartOffset(100);
                            inAnimation.setDuration(400);
                            animSet.addAnimation(appearAnim);
                            animSet.addAnimation(inAnimation);
                            animSet.setFillAfter(true);
                            animSet.setInterpolator(new ModeInterpolator((byte) 1));
                            animSet.setAnimationListener(new StateRowAnimationListener(this, holder, (byte) 0));
                            frontView.startAnimation(animSet);
                        } else {
                            AnimationSet animSet = new AnimationSet(true);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(400);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(300);
                            animSet.addAnimation(scaleAnimation);
                            animSet.addAnimation(alphaAnimation);
                            animSet.setInterpolator(new AccelerateInterpolator());
                            animSet.setAnimationListener(new StateRowAnimationListener(this, holder, (byte) 1));
                            frontView.startAnimation(animSet);
                            holder.setAnimating(true);
                        }
                        return false;
                    }
                }
                // Reached for any other preInfo type, or for a state outside 0 and 1.
                return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }
    }

    /**
     * Lets DefaultItemAnimator end its own animations for the holder first, then cancels any
     * AnimatorSet stored for that holder. All four branches do the same work.
     */
    @Override
    public final void endAnimation(RecyclerView.ViewHolder holder) {
        switch (mode) {
            case 0:
                super.endAnimation(holder);
                // If the key maps to null, cancel throws and the exception is ignored, the same as
                // in animateChange.
                if (animators.containsKey(holder)) {
                    try {
                        ((AnimatorSet) animators.get(holder)).cancel();
                    } catch (NullPointerException ignored) {

                    }
                }
                break;
            case 1:
                super.endAnimation(holder);
                if (animators.containsKey(holder)) {
                    try {
                        ((AnimatorSet) animators.get(holder)).cancel();
                    } catch (NullPointerException ignored) {

                    }
                }
                break;
            case 2:
                super.endAnimation(holder);
                if (animators.containsKey(holder)) {
                    try {
                        ((AnimatorSet) animators.get(holder)).cancel();
                    } catch (NullPointerException ignored) {

                    }
                }
                break;
            default:
                super.endAnimation(holder);
                if (animators.containsKey(holder)) {
                    try {
                        ((AnimatorSet) animators.get(holder)).cancel();
                    } catch (NullPointerException ignored) {

                    }
                }
                break;
        }
    }

    /**
     * Stops every default animation, then cancels every stored AnimatorSet no matter which holder
     * it belongs to. All branches are identical.
     */
    @Override
    public final void endAnimations() {
        switch (mode) {
            case 0:
                super.endAnimations();
                // Iterates a copy of the values, so a cancel callback that removes its own entry
                // from animators cannot cause a ConcurrentModificationException in this loop.
                for (Object animator : new ArrayList(animators.values())) {
                    ((AnimatorSet) animator).cancel();
                }
                break;
            case 1:
                super.endAnimations();
                for (Object animator : new ArrayList(animators.values())) {
                    ((AnimatorSet) animator).cancel();
                }
                break;
            case 2:
                super.endAnimations();
                for (Object animator : new ArrayList(animators.values())) {
                    ((AnimatorSet) animator).cancel();
                }
                break;
            default:
                super.endAnimations();
                for (Object animator : new ArrayList(animators.values())) {
                    ((AnimatorSet) animator).cancel();
                }
                break;
        }
    }

    /**
     * The third argument is the change-flag bitmask RecyclerView passes. Only a value of exactly 2
     * is examined, so any combination of flags gets the default info. The first payload of the
     * mode's type wins: with payloads ["x", 1, 0] in mode 0 the info gets state 1. An empty list,
     * or one with no matching payload, falls back to super.
     */
    @Override
    public final RecyclerView.ItemAnimator.ItemHolderInfo recordPreLayoutInformation(RecyclerView.State adapter, RecyclerView.ViewHolder holder, int index, List payloads) {
        switch (mode) {
            case 0:
                if (index == 2) {
                    for (Object o : payloads) {
                        if (o instanceof Integer) {
                            ToggleRowInfo info = new ToggleRowInfo();
                            info.state = (Integer) o;
                            return info;
                        }
                    }
                }
                return super.recordPreLayoutInformation(adapter, holder, index, payloads);
            case 1:
                if (index == 2) {
                    for (Object o : payloads) {
                        if (o instanceof Integer) {
                            SwitchRowInfo info = new SwitchRowInfo();
                            info.state = (Integer) o;
                            return info;
                        }
                    }
                }
                return super.recordPreLayoutInformation(adapter, holder, index, payloads);
            case 2:
                if (index == 2) {
                    for (Object o : payloads) {
                        if (o instanceof Boolean) {
                            // Mode 2 looks for a Boolean instead of an Integer and passes it
                            // through the CheckRowInfo constructor.
                            return new CheckRowInfo((Boolean) o);
                        }
                    }
                }
                return super.recordPreLayoutInformation(adapter, holder, index, payloads);
            default:
                if (index == 2) {
                    for (Object o : payloads) {
                        if (o instanceof Integer) {
                            // The Integer is unboxed into StateRowInfo's int state.
                            return new StateRowInfo((Integer) o);
                        }
                    }
                }
                return super.recordPreLayoutInformation(adapter, holder, index, payloads);
        }
    }

    /**
     * Returning true in every mode makes RecyclerView keep the same ViewHolder for a change
     * instead of binding a separate one. oldHolder and newHolder in animateChange are then the
     * same object, so the animation plays on the row already shown.
     */
    @Override
    public final boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
        switch (mode) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            default:
                return true;
        }
    }

    /**
     * Sets animators and context for every mode; both branches of the switch do the same thing.
     */
    public TransitionAnimator(Context context, byte b) {
        mode = b;
        switch (mode) {
            case 3:
                animators =  new HashMap();
                this.context = context;
                break;
            default:
                animators =  new HashMap();
                this.context = context;
                break;
        }
    }
}
