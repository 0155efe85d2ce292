// Stand-in for MPAndroidChart (not on Maven Central here): draws a y axis (beside a vertical bar
// chart, or along the top/bottom of a horizontal one).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a y axis for either orientation, chosen by mHorizontal, where MPAndroidChart has a
 * separate YAxisRendererHorizontalBarChart.
 */
public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;
    protected boolean mHorizontal;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        this(viewPortHandler, yAxis, trans, false);
    }

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, boolean horizontal) {
        super(viewPortHandler, trans, yAxis);
        this.mYAxis = yAxis;
        this.mHorizontal = horizontal;
        mAxisLabelPaint.setColor(0xFF000000);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    protected void setupLabelPaint() {
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
    }

    /** Pixel position of each entry: y pixels for a vertical chart, x pixels for a horizontal one. */
    protected float[] entryPixels() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            if (mHorizontal) {
                positions[i] = mYAxis.mEntries[i / 2];
            } else {
                positions[i + 1] = mYAxis.mEntries[i / 2];
            }
        }
        mTrans.pointValuesToPixel(positions);
        float[] pixels = new float[mYAxis.mEntryCount];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mHorizontal ? positions[i * 2] : positions[i * 2 + 1];
        }
        return pixels;
    }

    public boolean isLeft() {
        return mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        // Unlike MPAndroidChart, labels are always placed outside the content, ignoring the axis
        // label position and the top-entry setting.
        setupLabelPaint();
        float[] pixels = entryPixels();
        if (mHorizontal) {
            // The left axis runs along the top, the right one along the bottom.
            MPPointF anchor = isLeft() ? MPPointF.getInstance(0.5f, 1f) : MPPointF.getInstance(0.5f, 0f);
            float y = isLeft() ? mViewPortHandler.contentTop() - mYAxis.getYOffset() - 2f : mViewPortHandler.contentBottom() + mYAxis.getYOffset() + 2f;
            for (int i = 0; i < pixels.length; i++) {
                if (mViewPortHandler.isInBoundsX(pixels[i])) {
                    Utils.drawXAxisValue(c, mYAxis.getFormattedLabel(i), pixels[i], y, mAxisLabelPaint, anchor, 0f);
                }
            }
        } else {
            MPPointF anchor = isLeft() ? MPPointF.getInstance(1f, 0.5f) : MPPointF.getInstance(0f, 0.5f);
            float x = isLeft() ? mViewPortHandler.contentLeft() - mYAxis.getXOffset() : mViewPortHandler.contentRight() + mYAxis.getXOffset();
            for (int i = 0; i < pixels.length; i++) {
                if (mViewPortHandler.isInBoundsY(pixels[i])) {
                    Utils.drawXAxisValue(c, mYAxis.getFormattedLabel(i), x, pixels[i], mAxisLabelPaint, anchor, 0f);
                }
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        // No zero line and no grid dash effect are drawn, unlike MPAndroidChart.
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        for (float p : entryPixels()) {
            if (mHorizontal) {
                if (mViewPortHandler.isInBoundsX(p)) {
                    c.drawLine(p, mViewPortHandler.contentTop(), p, mViewPortHandler.contentBottom(), mGridPaint);
                }
            } else if (mViewPortHandler.isInBoundsY(p)) {
                c.drawLine(mViewPortHandler.contentLeft(), p, mViewPortHandler.contentRight(), p, mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        if (mHorizontal) {
            float y = isLeft() ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
        } else {
            float x = isLeft() ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    @Override
    public void renderLimitLines(Canvas c) {
        for (LimitLine line : mYAxis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mLimitLinePaint.setColor(line.getLineColor());
            mLimitLinePaint.setStrokeWidth(line.getLineWidth());
            mLimitLinePaint.setPathEffect(line.getDashPathEffect());
            Path path = new Path();
            if (mHorizontal) {
                float[] pt = new float[]{line.getLimit(), 0f};
                mTrans.pointValuesToPixel(pt);
                path.moveTo(pt[0], mViewPortHandler.contentTop());
                path.lineTo(pt[0], mViewPortHandler.contentBottom());
            } else {
                float[] pt = new float[]{0f, line.getLimit()};
                mTrans.pointValuesToPixel(pt);
                path.moveTo(mViewPortHandler.contentLeft(), pt[1]);
                path.lineTo(mViewPortHandler.contentRight(), pt[1]);
            }
            // Only the line is drawn: unlike MPAndroidChart, a limit line's label is never drawn
            // here.
            c.drawPath(path, mLimitLinePaint);
        }
    }
}
