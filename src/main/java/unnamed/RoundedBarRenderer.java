/*
 * An MPAndroidChart bar renderer that draws bars and highlights with rounded corners of
 * cornerRadius pixels. drawDataSet follows the base renderer's flow: optional full-height shadows
 * per entry, then the shared BarBuffer is filled with the data set's bar rectangles and converted
 * to pixels. Each visible bar is drawn as a path from createRoundedBarPath, with per-bar colour,
 * gradients and an optional border. drawHighlighted picks the highlighted value range, lets the
 * base class build mBarRect from it, and paints that rectangle rounded or square.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class RoundedBarRenderer extends BarChartRenderer {

    /**
     * Scratch rectangle reused for every shadow in drawDataSet. Left and right come from each
     * entry's x; top and bottom are set to the content area after conversion.
     */
    public final RectF barRect = new RectF();

    /**
     * Corner radius in pixels, used for both curve extents. As a byte it ranges from -128 to 127;
     * createRoundedBarPath treats negatives as 0, and drawHighlighted rounds only when the value
     * is positive.
     */
    public byte cornerRadius;

    public RoundedBarRenderer(
            final BarChart barChart,
            final ChartAnimator chartAnimator,
            final ViewPortHandler viewPortHandler) {
        super(barChart, chartAnimator, viewPortHandler);
    }

    /**
     * Builds a closed path over rectF whose two top corners are quadratic curves and whose bottom
     * corners are square. The first radius is each curve's horizontal extent and the second its
     * vertical extent. Both are raised to at least 0, the first is capped at half the width and
     * the second at half the height. For example, a 20 by 100 rect with both radii 15 uses 10
     * across and 15 down, so the curves meet in the middle with no straight top edge.
     */
    public static Path createRoundedBarPath(final RectF rectF, float topRightBottomRight, float bottomRightBottomLeft) {
        final float top = rectF.top;
        final float left = rectF.left;
        final float right = rectF.right;
        final float bottom = rectF.bottom;
        final Path path = new Path();
        if (topRightBottomRight < 0.0f) {
            topRightBottomRight = 0.0f;
        }

        if (bottomRightBottomLeft < 0.0f) {
            bottomRightBottomLeft = 0.0f;
        }

        final float width = right - left;
        final float height = bottom - top;
        float n;
        if ((n = topRightBottomRight) > width / 2.0f) {
            n = width / 2.0f;
        }
        float n2;
        if ((n2 = bottomRightBottomLeft) > height / 2.0f) {
            n2 = height / 2.0f;
        }
        // n3 and n4 are the straight top-edge length and straight side length left over after the
        // curves take their share.
        final float n3 = width - n * 2.0f;
        final float n4 = height - n2 * 2.0f;
        // The path starts on the right edge just below the top-right curve. It runs through that
        // curve, along the top edge, through the top-left curve, down the left side, across the
        // bottom in three pieces and back up the right side.
        path.moveTo(right, top + n2);
        final float n5 = -n2;
        path.rQuadTo(0.0f, n5, -n, n5);
        path.rLineTo(-n3, 0.0f);
        final float n6 = -n;
        path.rQuadTo(n6, 0.0f, n6, n2);
        path.rLineTo(0.0f, n4);
        // The bottom corners stay square because the side and bottom edges are straight segments
        // through the corner points.
        path.rLineTo(0.0f, n2);
        path.rLineTo(n, 0.0f);
        path.rLineTo(n3, 0.0f);
        path.rLineTo(n, 0.0f);
        path.rLineTo(0.0f, -n2);
        path.rLineTo(0.0f, -n4);
        path.close();
        return path;
    }

    @Override
    public final void drawDataSet(final Canvas canvas, final IBarDataSet set, final int n) {
        final Transformer transformer = this.mChart.getTransformer(set.getAxisDependency());
        this.mBarBorderPaint.setColor(set.getBarBorderColor());
        this.mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getBarBorderWidth()));
        this.mShadowPaint.setColor(set.getBarShadowColor());
        // A border is drawn only when the data set's border width is positive.
        final boolean b = set.getBarBorderWidth() > 0.0f;
        // These are the animator's progress values. phaseX limits how many shadows are drawn, and
        // both are passed to the buffer so bars grow while animating.
        final float phaseX = this.mAnimator.getPhaseX();
        final float phaseY = this.mAnimator.getPhaseY();
        if (this.mChart.isDrawBarShadowEnabled()) {
            this.mShadowPaint.setColor(set.getBarShadowColor());
            final float n2 = this.mChart.getBarData().getBarWidth() / 2.0f;
            // Shadow count is entryCount times phaseX truncated, then capped at entryCount; for
            // example, 10 entries at phaseX 0.55 give (int)5.5 = 5 shadows.
            for (int min = (int)Math.min(Math.ceil((int)(set.getEntryCount() * phaseX)), (double)set.getEntryCount()), i = 0; i < min; ++i) {
                final float x = set.getEntryForIndex(i).getX();
                this.barRect.left = x - n2;
                this.barRect.right = x + n2;
                transformer.rectValueToPixel(this.barRect);
                // Shadows entirely left of the content area are skipped, and the loop stops at the
                // first shadow whose left edge lies beyond the right edge.
                if (this.mViewPortHandler.isInBoundsLeft(this.barRect.right)) {
                    if (!this.mViewPortHandler.isInBoundsRight(this.barRect.left)) {
                        break;
                    }
                    // Shadows span the full content height whatever the entry's value.
                    this.barRect.top = this.mViewPortHandler.contentTop();
                    this.barRect.bottom = this.mViewPortHandler.contentBottom();
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, mShadowPaint);
                }
            }
        }
        // The buffer for data set index n is given phases, inversion and bar width before feed
        // fills it with value-space rectangles. pointValuesToPixel then converts those values in
        // place.
        final BarBuffer barBuffer = this.mBarBuffers[n];
        barBuffer.setPhases(phaseX, phaseY);
        barBuffer.setDataSet(n);
        barBuffer.setInverted(this.mChart.isInverted(set.getAxisDependency()));
        barBuffer.setBarWidth(this.mChart.getBarData().getBarWidth());
        barBuffer.feed(set);
        transformer.pointValuesToPixel(barBuffer.buffer);
        final boolean singleColor = set.getColors().size() == 1;
        // With a single colour the paint is set once before the loop; otherwise each bar sets its
        // own colour by index.
        if (singleColor) {
            this.mRenderPaint.setColor(set.getColor());
        }
        // The buffer holds four floats per bar (left, top, right, bottom), so j steps by 4 and j /
        // 4 is the bar's index for colour lookups; for example, j = 8 is bar 2.
        for (int j = 0; j < barBuffer.size(); j += 4) {
            // Bars whose right edge is left of the content area are skipped, and drawing ends at
            // the first bar that starts beyond the right edge.
            if (this.mViewPortHandler.isInBoundsLeft(barBuffer.buffer[(j + 2)])) {
                if (!this.mViewPortHandler.isInBoundsRight(barBuffer.buffer[j])) {
                    return;
                }
                if (!singleColor) {
                    mRenderPaint.setColor(set.getColor(j / 4));
                }
                // The gradient runs vertically, with the start colour at the bar's bottom (j + 3)
                // and the end colour at its top (j + 1).
                if (set.getGradientColor() != null) {
                    final GradientColor gradientColor = set.getGradientColor();
                    this.mRenderPaint.setShader((Shader) new LinearGradient(barBuffer.buffer[j], barBuffer.buffer[j + 3], barBuffer.buffer[j], barBuffer.buffer[j + 1], gradientColor.getStartColor(), gradientColor.getEndColor(), Shader.TileMode.MIRROR));
                }
                // A per-bar gradient list, when present, replaces the single gradient with the one
                // at index j / 4.
                if (set.getGradientColors() != null) {
                    this.mRenderPaint.setShader((Shader) new LinearGradient(barBuffer.buffer[j], barBuffer.buffer[j + 3], barBuffer.buffer[j], barBuffer.buffer[j + 1], set.getGradientColor(j / 4).getStartColor(), set.getGradientColor(j / 4).getEndColor(), Shader.TileMode.MIRROR));
                }
                final RectF a = new RectF(barBuffer.buffer[j], barBuffer.buffer[j + 1], barBuffer.buffer[j + 2], barBuffer.buffer[j + 3]);
                // The fill and the border use the same rounded path, with the radius passed as
                // both the horizontal and the vertical extent.
                canvas.drawPath(RoundedBarRenderer.createRoundedBarPath(a, this.cornerRadius, this.cornerRadius), this.mRenderPaint);
                if (b) {
                    canvas.drawPath(RoundedBarRenderer.createRoundedBarPath(new RectF(barBuffer.buffer[j], barBuffer.buffer[j + 1], barBuffer.buffer[j + 2], barBuffer.buffer[j + 3]), this.cornerRadius, this.cornerRadius), this.mBarBorderPaint);
                }
            }
        }

    }

    @Override
    public final void drawHighlighted(final Canvas canvas, final Highlight[] array) {
        final BarData barData = this.mChart.getBarData();
        // A highlight is drawn only if its data set exists, allows highlighting, and its matching
        // entry passes isInBoundsX.
        for (final Highlight highlight : array) {
            final IBarDataSet set = barData.getDataSetByIndex(highlight.getDataSetIndex());
            if (set != null) {
                if (set.isHighlightEnabled()) {
                    final BarEntry barEntry = set.getEntryForXValue(highlight.getX(), highlight.getY());
                    if (this.isInBoundsX(barEntry, set)) {
                        final Transformer transformer = this.mChart.getTransformer(set.getAxisDependency());
                        this.mHighlightPaint.setColor(set.getHighLightColor());
                        this.mHighlightPaint.setAlpha(set.getHighLightAlpha());
                        float to;
                        float from;
                        // A stacked entry with a stack index spans the whole bar (positive sum
                        // down to the negated negative sum) when full-bar highlighting is on, or
                        // else just that segment's range. Any other entry spans from its y down to
                        // 0. For example, an unstacked y of 7 gives 7 to 0, and stack values 4 and
                        // -3 with full-bar on give 4 to -3.
                        if (highlight.getStackIndex() >= 0 && barEntry.isStacked()) {
                            if (this.mChart.isHighlightFullBarEnabled()) {
                                from = barEntry.getPositiveSum();
                                to = -barEntry.getNegativeSum();
                            }
                            else {
                                final Range range = barEntry.getRanges()[highlight.getStackIndex()];
                                from = range.from;
                                to = range.to;
                            }
                        }
                        else {
                            from = barEntry.getY();
                            to = 0.0f;
                        }
                        // prepareBarHighlight fills mBarRect in pixels from x plus or minus half
                        // the bar width and the chosen range; setHighlightDrawPos records that
                        // position on the highlight.
                        this.prepareBarHighlight(barEntry.getX(), from, to, barData.getBarWidth() / 2.0f, transformer);
                        this.setHighlightDrawPos(highlight, this.mBarRect);
                        // The path's first four radii round only the top-left and top-right
                        // corners; the bottom corners get zero radius.
                        if (this.cornerRadius > 0) {
                            final float n = cornerRadius;
                            final float[] radii = new float[]{ n, n, n, n, 0.0f, 0.0f, 0.0f, 0.0f };
                            final Path path = new Path();
                            path.addRoundRect(this.mBarRect, radii, Path.Direction.CW);
                            canvas.drawPath(path, this.mHighlightPaint);
                            canvas.drawRoundRect(mBarRect, cornerRadius, cornerRadius, mHighlightPaint);
                        }
                        else {
                            // A zero or negative radius draws a plain rectangle.
                            canvas.drawRect(this.mBarRect, this.mHighlightPaint);
                        }
                    }
                }
            }
        }
    }

}
