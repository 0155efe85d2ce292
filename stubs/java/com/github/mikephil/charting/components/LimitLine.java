// Stand-in for MPAndroidChart's components.LimitLine (MPAndroidChart is not on Maven Central here): a horizontal/vertical marker line at a value.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    /** Kept between 0.2 and 12 pixels. */
    public void setLineWidth(float width) {
        if (width < 0.2f) {
            width = 0.2f;
        }
        if (width > 12.0f) {
            width = 12.0f;
        }
        // The width is stored as given, unlike MPAndroidChart, which converts the clamped width
        // from dp to pixels.
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableDashedLine() {
        dashPathEffect = null;
    }

    public boolean isDashedLineEnabled() {
        return dashPathEffect != null;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }
}
