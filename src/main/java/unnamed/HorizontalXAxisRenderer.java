/*
 * Draws category labels for a horizontal bar chart, where x-axis entries run vertically. Entry
 * values become y positions, labels sit 10 px left of xPos, and a label holding a line break is
 * drawn as two stacked lines.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class HorizontalXAxisRenderer extends XAxisRendererHorizontalBarChart {
    public HorizontalXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart barChart) {
        super(viewPortHandler, xAxis, trans, barChart);
    }

    @Override
    public final void drawLabels(Canvas c, float xPos, MPPointF anchor) {
        AxisBase axis = this.mXAxis;
        float os = axis.getLabelRotationAngle();
        boolean centeringEnabled = axis.isCenterAxisLabelsEnabled();

        AxisBase mXAxis = this.mXAxis;
        // Interleaved x,y pairs, two floats per entry; only the y slots are filled, and x stays 0.
        int arrayLength = mXAxis.mEntryCount * 2;
        float[] positions = new float[arrayLength];

        for (int i = 0; i < arrayLength; i += 2) {
            // axis entries fill the y slots
            AxisBase xAxis = this.mXAxis;
            if (centeringEnabled) {
                positions[i + 1] = xAxis.mCenteredEntries[i / 2];
            } else {
                positions[i + 1] = xAxis.mEntries[i / 2];
            }
        }

        // Converts chart values to pixels in place; afterwards positions[i + 1] is a screen y.
        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < arrayLength; i += 2) {
            float y = positions[i + 1];

            // Labels falling vertically outside the content area are skipped.
            if (!mViewPortHandler.isInBoundsY(y)) continue;

            ValueFormatter formatter = mXAxis.getValueFormatter();
            AxisBase amount = this.mXAxis;
            String label = formatter.getAxisLabel(amount.mEntries[i / 2], amount);
            // In the two-line case the first line is raised 20 px and the second sits one text
            // size below it. E.g. y = 300 with a 30 px text size puts the lines at 280 and 310.
            // Lines past the second are not drawn.
            if (label.contains("\n")) {
                String[] splitLabel = label.split("\n");
                Utils.drawXAxisValue(c, splitLabel[0], (xPos - 10f), (y - 20f), mAxisLabelPaint, anchor, os);
                Utils.drawXAxisValue(c, splitLabel[1], (xPos - 10f), (mAxisLabelPaint.getTextSize() + y - 20f), mAxisLabelPaint, anchor, os);
            } else {
                Utils.drawXAxisValue(c, label, (xPos - 10f), y, mAxisLabelPaint, anchor, os);
            }
        }
    }
}
