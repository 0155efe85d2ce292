/*
 * Replaces XAxisRenderer's label drawing so each label gets its own color, looked up by the
 * label's rounded x value.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** X axis labels in one colour per label (by the label's index); the axis colour past the list. */
public final class ColoredXAxisRenderer extends XAxisRenderer {
    public final List<Integer> colors;

    public ColoredXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, List colors) {
        super(viewPortHandler, xAxis, trans);
        this.colors = colors;
    }

    @Override
    protected final void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float angle = mXAxis.getLabelRotationAngle();
        // Interleaved x,y pairs as pointValuesToPixel expects; only the x slots are filled and
        // used.
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            // Labels whose pixel x falls outside the chart's content are skipped.
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            // Rounding maps x values to list positions, so 1.6 and 2.0 both use colors.get(2); the
            // list lines up with category x values 0, 1, 2 and so on.
            int index = Math.round(mXAxis.mEntries[i / 2]);
            // The paint is shared, so its color is set for every label. A negative or too-large
            // index, such as 7 with five colors, uses the axis text color.
            mAxisLabelPaint.setColor(index >= 0 && index < colors.size() ? colors.get(index) : mXAxis.getTextColor());
            String label = mXAxis.getValueFormatter().getAxisLabel(mXAxis.mEntries[i / 2], mXAxis);
            Utils.drawXAxisValue(c, label, x, pos, mAxisLabelPaint, anchor, angle);
        }
    }
}
