// Stand-in for MPAndroidChart (not on Maven Central here): the slices of a pie chart (each entry's y is a slice's value).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class PieDataSet extends BaseDataSet<Entry> implements IDataSet<Entry> {
    private int mValueLineColor = 0xff000000;
    private float mSliceSpace = 0f;

    public PieDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    public int getValueLineColor() {
        return mValueLineColor;
    }

    public void setSliceSpace(float spaceDp) {
        // This stub stores the value as given, whereas MPAndroidChart clamps it to 0..20 dp and
        // stores it in pixels.
        mSliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** Sum of the slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (int i = 0; i < getEntryCount(); i++) {
            sum += getEntryForIndex(i).getY();
        }
        return sum;
    }
}
