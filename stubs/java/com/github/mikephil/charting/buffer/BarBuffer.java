// Stand-in for MPAndroidChart (not on Maven Central here): bar rectangles in value space.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Four floats per bar: left, top, right, bottom. A vertical buffer holds (x - w/2, y, x + w/2, 0);
 * a horizontal one (for horizontal bar charts) holds (0, x + w/2, y, x - w/2), i.e. (y, x) pairs
 * ready for the horizontal chart's transformer. Stacked entries give one rectangle per segment.
 */
public class BarBuffer {
    public final float[] buffer;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mDataSetIndex = 0;
    protected int mDataSetCount = 1;
    protected boolean mContainsStacks = false;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;
    protected final boolean mHorizontal;

    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        this(size, dataSetCount, containsStacks, false);
    }

    public BarBuffer(int size, int dataSetCount, boolean containsStacks, boolean horizontal) {
        this.buffer = new float[size];
        this.mDataSetCount = dataSetCount;
        this.mContainsStacks = containsStacks;
        this.mHorizontal = horizontal;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setBarWidth(float barWidth) {
        this.mBarWidth = barWidth;
    }

    public void setDataSet(int index) {
        this.mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        this.mInverted = inverted;
    }

    public int size() {
        return index;
    }

    public void reset() {
        index = 0;
    }

    protected void addBar(float left, float top, float right, float bottom) {
        // A full buffer drops the bar silently here, where MPAndroidChart writes without a bound
        // check and would throw ArrayIndexOutOfBoundsException.
        if (index + 4 > buffer.length) {
            return;
        }
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /** One bar from value y0 to y1 at x; the y values are scaled by the Y animation phase. */
    protected void addValueBar(float x, float y0, float y1) {
        // mInverted is stored but never read here, so inverted axes draw bars unchanged, where
        // MPAndroidChart swaps each bar's top and bottom.
        float half = mBarWidth / 2f;
        float from = y0 * phaseY;
        float to = y1 * phaseY;
        if (mHorizontal) {
            addBar(from, x + half, to, x - half);
        } else {
            addBar(x - half, to, x + half, from);
        }
    }

    public void feed(IBarDataSet data) {
        reset();
        float size = data.getEntryCount() * phaseX;
        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            float x = e.getX();
            float[] vals = e.getYVals();
            if (!mContainsStacks || vals == null) {
                float y = e.getY();
                if (y >= 0) {
                    addValueBar(x, 0f, y);
                } else {
                    addValueBar(x, y, 0f);
                }
            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (float value : vals) {
                    if (value >= 0f) {
                        addValueBar(x, posY, posY + value);
                        posY += value;
                    } else {
                        addValueBar(x, negY, negY + Math.abs(value));
                        negY += Math.abs(value);
                    }
                }
            }
        }
    }
}
