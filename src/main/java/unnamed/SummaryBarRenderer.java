/*
 * Replaces the base renderer's bar drawing for one data set. It fills the shared bar buffer with
 * the set's values, scaled by the animation phases, and converts them to pixels. Each vertically
 * visible bar is then drawn as a rounded rectangle using radius, which callers set after
 * construction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Bars of the permissions summary chart, drawn as rectangles with all corners rounded by radius. */
public final class SummaryBarRenderer extends BarChartRenderer {
    /**
     * Corner radius in pixels; zero draws square corners.
     */
    public float radius;
    private final RectF barRect = new RectF();

    public SummaryBarRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected final void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        // Phases below 1 shrink the bars during an entry animation, so the buffer must take them
        // before it is fed.
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        // After this the buffer holds four pixel values per bar: left, top, right, bottom.
        trans.pointValuesToPixel(buffer.buffer);
        boolean singleColor = dataSet.getColors().size() == 1;
        if (singleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }
        for (int j = 0; j < buffer.size(); j += 4) {
            // Min and max order the corners, since an inverted axis or a negative value can put
            // the top below the bottom.
            barRect.set(Math.min(buffer.buffer[j], buffer.buffer[j + 2]), Math.min(buffer.buffer[j + 1], buffer.buffer[j + 3]),
                    Math.max(buffer.buffer[j], buffer.buffer[j + 2]), Math.max(buffer.buffer[j + 1], buffer.buffer[j + 3]));
            // Only bars wholly above or wholly below the content area are skipped; horizontal
            // position is not checked here.
            if (!mViewPortHandler.isInBoundsTop(barRect.bottom) || !mViewPortHandler.isInBoundsBottom(barRect.top)) {
                continue;
            }
            if (!singleColor) {
                // With several colours the list is indexed by bar number, j / 4, because each bar
                // takes four buffer slots.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }
            // A bar narrower than twice the radius gets the largest radius that fits.
            float r = Math.min(radius, Math.min(barRect.width(), barRect.height()) / 2f);
            // Example: radius 12 on a bar 10 px wide and 80 px tall gives r = min(12, 5) = 5, a
            // fully rounded end.
            c.drawRoundRect(barRect, r, r, mRenderPaint);
        }
    }
}
