/*
 * Flips a card between two views by inflating four animator resources and pairing them into two
 * sets, each rotating one view in while the other rotates out, then starting only the direction
 * the caller asks for.
 */
package flar2.appdashboard.utils;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import flar2.appdashboard.R;

public class FlipAnimator {
    public static void flipView(Context context, View back, View front, boolean showFront) {

        // Four separate inflations are needed because each animator gets its own target, so every
        // view in each direction needs a fresh instance.
        AnimatorSet leftIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_in);
        AnimatorSet rightOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_out);
        AnimatorSet rightIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_in);
        AnimatorSet leftOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_out);

        // Both directions are built on every call, but only one is started; the other is dropped.
        final AnimatorSet backToFront = new AnimatorSet();
        final AnimatorSet frontToBack = new AnimatorSet();

        leftIn.setTarget(back);
        rightOut.setTarget(front);
        backToFront.playTogether(leftIn, rightOut);
        backToFront.addListener(new FlipAnimatorListener(front, 0));

        rightIn.setTarget(front);
        leftOut.setTarget(back);
        frontToBack.playTogether(rightIn, leftOut);
        frontToBack.addListener(new FlipAnimatorListener(back, 1));

        // When showFront is true, the set that animates back in and front out runs.
        if (showFront) {
            backToFront.start();
        } else {
            frontToBack.start();
        }

    }


}
