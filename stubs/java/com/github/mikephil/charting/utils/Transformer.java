// Stand-in for MPAndroidChart (not on Maven Central here): maps chart values to pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Affine value-to-pixel mapping: px = left + (a - minA) * scaleA, py = bottom - (b - minB) * scaleB,
 * where (a, b) is each pair of the arrays handed in. A horizontal bar chart prepares it with the
 * y range along a and the x range along b, so its callers pass (y, x) pairs.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    protected float mMinA;
    protected float mMinB;
    protected float mScaleA = 1f;
    protected float mScaleB = 1f;
    protected boolean mInverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /** minA/rangeA run along the width, minB/rangeB along the height (upwards). */
    public void prepareMatrixValuePx(float minA, float rangeA, float rangeB, float minB) {
        mMinA = minA;
        mMinB = minB;
        // A zero range gives scale 1 here; MPAndroidChart's Transformer sets an infinite scale to
        // 0.
        mScaleA = rangeA == 0f ? 1f : mViewPortHandler.contentWidth() / rangeA;
        mScaleB = rangeB == 0f ? 1f : mViewPortHandler.contentHeight() / rangeB;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public float pixelA(float a) {
        return mViewPortHandler.contentLeft() + (a - mMinA) * mScaleA;
    }

    public float pixelB(float b) {
        float offset = (b - mMinB) * mScaleB;
        return mInverted ? mViewPortHandler.contentTop() + offset : mViewPortHandler.contentBottom() - offset;
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelA(pts[i]);
            pts[i + 1] = pixelB(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        float left = pixelA(r.left);
        float right = pixelA(r.right);
        float top = pixelB(r.top);
        float bottom = pixelB(r.bottom);
        r.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    /** Pixel back to value pair (a, b). */
    public MPPointF getValuesByTouchPoint(float x, float y) {
        float a = (x - mViewPortHandler.contentLeft()) / mScaleA + mMinA;
        float b = mInverted
                ? (y - mViewPortHandler.contentTop()) / mScaleB + mMinB
                : (mViewPortHandler.contentBottom() - y) / mScaleB + mMinB;
        // Returns an MPPointF, where MPAndroidChart's getValuesByTouchPoint returns an MPPointD.
        return MPPointF.getInstance(a, b);
    }

    public MPPointF getPixelForValues(float a, float b) {
        return MPPointF.getInstance(pixelA(a), pixelB(b));
    }
}
