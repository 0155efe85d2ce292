// Stand-in for MPAndroidChart (not on Maven Central here): a bar chart whose bars grow sideways.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;

/**
 * The x values run up the left (or right) side and the y values along the width; the left y axis
 * is drawn along the top and the right one along the bottom.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxisRenderer = new XAxisRendererHorizontalBarChart(mViewPortHandler, mXAxis, mLeftAxisTransformer, this);
    }

    @Override
    public boolean isHorizontal() {
        return true;
    }

    @Override
    protected void calculateOffsets() {
        computeAxes();
        // Only the axis labels claim space here. MPAndroidChart also reserves room for the legend
        // and for any extra offsets set on the chart.
        float left = 0f;
        float right = 0f;
        float top = requiredLabelHeight(mAxisLeft, mAxisRendererLeft);
        float bottom = requiredLabelHeight(mAxisRight, mAxisRendererRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelWidth = mXAxis.mLabelWidth + mXAxis.getXOffset();
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM) {
                left += labelWidth;
            } else if (position == XAxis.XAxisPosition.TOP) {
                right += labelWidth;
            } else if (position == XAxis.XAxisPosition.BOTH_SIDED) {
                left += labelWidth;
                right += labelWidth;
            }
        }
        float minOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top),
                Math.max(minOffset, right), Math.max(minOffset, bottom));
        prepareValuePxMatrix();
    }

    /** Pairs handed to the transformers are (y, x): y along the width, x up the height. */
    @Override
    protected void prepareValuePxMatrix() {
        mLeftAxisTransformer.prepareMatrixValuePx(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange, mXAxis.mAxisRange, mXAxis.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mAxisRight.mAxisMinimum, mAxisRight.mAxisRange, mXAxis.mAxisRange, mXAxis.mAxisMinimum);
    }
}
