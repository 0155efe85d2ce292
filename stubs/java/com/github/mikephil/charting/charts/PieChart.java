// Stand-in for MPAndroidChart (not on Maven Central here): a donut chart of one PieDataSet, with a center text; a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private boolean mDrawHole = true;
    private final RectF mCircleBox = new RectF();
    private Paint mSlicePaint;
    private Paint mCenterTextPaint;
    private Paint mValuePaint;
    private float[] mAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSlicePaint.setStyle(Paint.Style.FILL);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        calcMinMax();
        mOffsetsCalculated = false;
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        int n = set == null ? 0 : set.getEntryCount();
        float sum = set == null ? 0f : set.getYValueSum();
        mAngles = new float[n];
        for (int i = 0; i < n; i++) {
            mAngles[i] = sum <= 0f ? 0f : 360f * set.getEntryForIndex(i).getY() / sum;
        }
    }

    @Override
    protected void calculateOffsets() {
        // Only the padding and a fixed 4 dp margin shrink the circle. MPAndroidChart also leaves
        // room for the legend, the extra offsets and the selection shift.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = Math.max(0f, size / 2f - Utils.convertDpToPixel(4f));
        mCircleBox.set(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return;
        }
        if (mAngles.length != set.getEntryCount()) {
            calcMinMax();
        }
        float phase = mAnimator == null ? 1f : mAnimator.getPhaseY();
        float start = 270f;
        float r = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        int selected = selectedIndex(set);
        for (int i = 0; i < mAngles.length; i++) {
            float sweep = mAngles[i] * phase;
            mSlicePaint.setColor(set.getColor(i));
            RectF box = mCircleBox;
            if (i == selected) {
                // A selected slice grows by 3 dp on every side. MPAndroidChart instead moves it
                // outward by the data set's selection shift.
                float grow = Utils.convertDpToPixel(3f);
                box = new RectF(mCircleBox.left - grow, mCircleBox.top - grow, mCircleBox.right + grow, mCircleBox.bottom + grow);
            }
            canvas.drawArc(box, start, sweep, true, mSlicePaint);
            // In this stub, slices of 12 degrees or less get no value label, while MPAndroidChart
            // labels every slice. Entry labels are never drawn here.
            if (set.isDrawValuesEnabled() && sweep > 12f) {
                double mid = Math.toRadians(start + sweep / 2f);
                float labelR = mDrawHole ? r * (1f + mHoleRadiusPercent / 100f) / 2f : r * 0.65f;
                mValuePaint.setColor(set.getValueTextColor());
                mValuePaint.setTextSize(set.getValueTextSize());
                Entry e = set.getEntryForIndex(i);
                String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf((int) e.getY());
                canvas.drawText(text, cx + (float) (labelR * Math.cos(mid)), cy + (float) (labelR * Math.sin(mid)) + mValuePaint.getTextSize() / 3f, mValuePaint);
            }
            start += sweep;
        }
        if (mDrawHole) {
            Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The hole takes the view's or the theme's background color. MPAndroidChart paints it
            // white by default and has a setter for the hole color.
            hole.setColor(getSolidBackground());
            canvas.drawCircle(cx, cy, r * mHoleRadiusPercent / 100f, hole);
        }
        if (mCenterText.length() > 0) {
            String[] lines = mCenterText.toString().split("\n");
            float lh = mCenterTextPaint.getTextSize() * 1.2f;
            float y = cy - lh * (lines.length - 1) / 2f + mCenterTextPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mCenterTextPaint);
                y += lh;
            }
        }
        drawDescription(canvas);
    }

    private int getSolidBackground() {
        if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) getBackground()).getColor();
        }
        android.util.TypedValue tv = new android.util.TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, tv, true) && tv.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        return 0xffffffff;
    }

    private int selectedIndex(PieDataSet set) {
        Highlight[] highs = getHighlighted();
        if (highs == null || highs.length == 0) {
            return -1;
        }
        Entry e = set.getEntryForXValue(highs[0].getX(), highs[0].getY());
        return e == null ? -1 : set.getEntryIndex(e);
    }

    /** Index of the slice under (x, y), or -1. */
    private int indexAt(float x, float y) {
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        float r = mCircleBox.width() / 2f;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > r || (mDrawHole && dist < r * mHoleRadiusPercent / 100f)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - 270f) % 360f + 360f) % 360f;
        float acc = 0f;
        for (int i = 0; i < mAngles.length; i++) {
            acc += mAngles[i];
            if (angle < acc) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getDataSet() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Any gesture that ends on a slice counts as a tap here. MPAndroidChart also rotates the
        // chart when it is dragged, which this stub does not support.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!mHighLightPerTapEnabled) {
                return true;
            }
            PieDataSet set = mData.getDataSet();
            int index = indexAt(event.getX(), event.getY());
            int current = selectedIndex(set);
            if (index < 0 || index == current) {
                highlightValue(null, true);
            } else {
                Entry e = set.getEntryForIndex(index);
                highlightValue(new Highlight(e.getX(), e.getY(), 0), true);
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
