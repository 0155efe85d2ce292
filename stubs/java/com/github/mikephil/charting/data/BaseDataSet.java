// Stand-in for MPAndroidChart (not on Maven Central here): entries plus their drawing settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries sorted by x as given, with colours, highlight and value settings. The bar settings
 * (border, shadow, stacks, gradients) live here too so that a bar data set only adds its
 * constructor.
 */
public abstract class BaseDataSet<T extends Entry> {
    protected List<T> mEntries;
    protected List<Integer> mColors = new ArrayList<>();
    protected String mLabel = "DataSet";
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected boolean mHighlightEnabled = true;
    protected boolean mDrawValues = true;
    protected boolean mVisible = true;
    protected ValueFormatter mValueFormatter;
    protected int mValueTextColor = Color.BLACK;
    protected float mValueTextSize = Utils.convertDpToPixel(9f);
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;
    protected int mHighLightColor = Color.rgb(0, 0, 0);
    protected int mHighLightAlpha = 120;
    protected int mBarShadowColor = Color.rgb(215, 215, 215);
    protected float mBarBorderWidth = 0f;
    protected int mBarBorderColor = Color.BLACK;
    protected GradientColor mGradientColor;
    protected List<GradientColor> mGradientColors;
    protected int mStackSize = 1;

    public BaseDataSet(List<T> entries, String label) {
        this.mEntries = entries == null ? new ArrayList<>() : entries;
        this.mLabel = label;
        this.mColors.add(Color.rgb(140, 234, 255));
        for (T entry : this.mEntries) {
            if (entry instanceof BarEntry && ((BarEntry) entry).getYVals() != null) {
                mStackSize = Math.max(mStackSize, ((BarEntry) entry).getYVals().length);
            }
        }
        calcMinMax();
    }

    public void calcMinMax() {
        // This stub resets the limits even for an empty list, so an empty set reports
        // -Float.MAX_VALUE and Float.MAX_VALUE; MPAndroidChart's DataSet returns early on an empty
        // list and keeps whatever limits it had.
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mEntries) {
            if (e == null) {
                continue;
            }
            float low = e.getY();
            float high = e.getY();
            if (e instanceof BarEntry && ((BarEntry) e).isStacked()) {
                low = -((BarEntry) e).getNegativeSum();
                high = ((BarEntry) e).getPositiveSum();
            }
            mYMin = Math.min(mYMin, low);
            mYMax = Math.max(mYMax, high);
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
        }
    }

    public List<T> getValues() {
        return mEntries;
    }

    public void setValues(List<T> values) {
        mEntries = values == null ? new ArrayList<>() : values;
        calcMinMax();
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    /** The entry whose x is closest to xValue; among equal x, the one whose y is closest. */
    public T getEntryForXValue(float xValue, float closestToY) {
        T best = null;
        // This stub scans every entry, so it finds the nearest x even in an unsorted list, whereas
        // MPAndroidChart's DataSet finds it by binary search and expects entries sorted by x.
        for (T e : mEntries) {
            if (best == null) {
                best = e;
                continue;
            }
            float dx = Math.abs(e.getX() - xValue);
            float bestDx = Math.abs(best.getX() - xValue);
            if (dx < bestDx || (dx == bestDx && !Float.isNaN(closestToY)
                    && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY))) {
                best = e;
            }
        }
        return best;
    }

    public int getEntryIndex(T entry) {
        return mEntries.indexOf(entry);
    }

    public boolean addEntry(T entry) {
        // This stub appends a null entry and returns true, whereas MPAndroidChart's DataSet
        // returns false for null and adds nothing.
        boolean added = mEntries.add(entry);
        calcMinMax();
        return added;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            // With no formatter set, this stub makes one that prints String.valueOf (1234.5 gives
            // "1234.5"), whereas MPAndroidChart hands back its shared default formatter, which
            // shows one decimal with grouping ("1,234.5").
            mValueFormatter = new ValueFormatter() {
            };
        }
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = Utils.convertDpToPixel(sizeDp);
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    public boolean isStacked() {
        return mStackSize > 1;
    }

    public int getStackSize() {
        return mStackSize;
    }

    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    public void setBarShadowColor(int color) {
        mBarShadowColor = color;
    }

    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    public void setBarBorderWidth(float width) {
        mBarBorderWidth = width;
    }

    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }

    public GradientColor getGradientColor() {
        return mGradientColor;
    }

    public void setGradientColor(int startColor, int endColor) {
        mGradientColor = new GradientColor(startColor, endColor);
    }

    public List<GradientColor> getGradientColors() {
        return mGradientColors;
    }

    public void setGradientColors(List<GradientColor> colors) {
        mGradientColors = colors;
    }

    public GradientColor getGradientColor(int index) {
        return mGradientColors.get(index % mGradientColors.size());
    }
}
