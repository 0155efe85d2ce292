// Stand-in for MPAndroidChart (not on Maven Central here): the data of a pie chart, one data set of slices.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData() {
        super();
    }

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public void setDataSet(PieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    /** The one data set of the pie (null when there is none). */
    public PieDataSet getDataSet() {
        // This stub gives null when empty, whereas MPAndroidChart's PieData reads index 0 and
        // throws.
        return mDataSets == null || mDataSets.isEmpty() ? null : mDataSets.get(0);
    }

    /** Sum of all slice values. */
    public float getYValueSum() {
        PieDataSet set = getDataSet();
        return set == null ? 0f : set.getYValueSum();
    }
}
