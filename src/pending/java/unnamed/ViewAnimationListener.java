/*
 * Animator listener for item view animations, with two modes chosen by the constructor overload.
 * On end, both modes detach from the animator, call adapter.c with the holder, remove the holder
 * from a collection (q in mode 0, o in mode 1), and then call adapter.k. Mode 0 restores full
 * alpha when the animation ends. Mode 1 restores it only when the animation is cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimationListener extends AnimatorListenerAdapter {

    public final byte mode;
    public final no0 adapter;
    public final wc3 holder;
    public final View itemView;
    public final ViewPropertyAnimator animator;

    /**
     * Passing itemView before animator selects mode 1. The other overload takes the animator first
     * and sets mode 0.
     */
    public ViewAnimationListener(no0 adapter, wc3 holder, View itemView, ViewPropertyAnimator animator) {
        mode = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
        this.animator = animator;
    }

    public ViewAnimationListener(no0 adapter, wc3 holder, ViewPropertyAnimator animator, View view) {
        mode = 0;
        this.adapter = adapter;
        this.holder = holder;
        this.animator = animator;
        itemView = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Nothing to do when the animation starts.
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        byte mode = this.mode;
        wc3 holder = this.holder;
        no0 adapter = this.adapter;
        ViewPropertyAnimator animator = this.animator;

        switch (mode) {
            case 0:
                // The listener is cleared first because a ViewPropertyAnimator is reused for its
                // view, and this listener must not fire for later animations.
                animator.setListener(null);
                itemView.setAlpha(1.0f);
                adapter.c(holder);
                adapter.q.remove(holder);
                adapter.k();
                return;
            default:
                animator.setListener(null);
                adapter.c(holder);

                adapter.o.remove(holder);
                adapter.k();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte mode = this.mode;
        View view;
        switch (mode) {
            case 0:
                super.onAnimationCancel(animation);
                return;
            default:
                view = itemView;
                view.setAlpha(1.0f);
        }
    }
}
