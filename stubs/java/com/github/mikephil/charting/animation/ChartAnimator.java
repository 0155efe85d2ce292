// Stand-in for MPAndroidChart (not on Maven Central here): animation phases of a chart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * phaseX and phaseY (0..1) scale how much of the data is drawn. animateY runs phaseY from 0 to 1
 * and calls the listener (the chart's redraw) on every frame.
 */
public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private final ValueAnimator.AnimatorUpdateListener mListener;

    public ChartAnimator() {
        this(null);
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.mListener = listener;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            if (mListener != null) {
                mListener.onAnimationUpdate(animation);
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseX = (float) animation.getAnimatedValue();
            if (mListener != null) {
                mListener.onAnimationUpdate(animation);
            }
        });
        mPhaseX = 0f;
        animator.start();
    }
}
