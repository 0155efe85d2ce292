/*
 * Fills a pill-shaped bubble with a rounded point on its trailing end, in the theme's
 * colorControlActivated colour. The path is rebuilt from the bounds whenever the bounds or the
 * layout direction change, and it is mirrored for right-to-left. The same path is used for drawing
 * and, where the platform allows, as the view outline. Padding puts the start and end dimensions
 * on the matching sides.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import flar2.appdashboard.R;

public final class PopupBackgroundDrawable extends Drawable
{
    public final Path  path = new Path();
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint();
    public final int   paddingStart;
    public final int   paddingEnd;

    public PopupBackgroundDrawable(Context context)
    {
        paint.setAntiAlias(true);
        paint.setColor(KeyCodec.getThemedColor(context, R.attr.colorControlActivated));
        paint.setStyle(Paint.Style.FILL);
        Resources resources = context.getResources();
        this.paddingStart = resources.getDimensionPixelOffset(R.dimen.afs_md2_popup_padding_start);
        this.paddingEnd = resources.getDimensionPixelOffset(R.dimen.afs_md2_popup_padding_end);
    }

    /**
     * Appends an arc of the circle centred at (centerX, centerY). Because forceMoveTo is false,
     * the arc is joined to the previous point by a straight line, which forms the tapering edges
     * toward the point.
     */
    public static void addRoundArc(Path path, float centerX, float centerY, float radius, float startAngle, float sweepAngle)
    {
        path.arcTo(centerX - radius, centerY - radius, centerX + radius, centerY + radius, startAngle, sweepAngle, false);
    }

    public final void buildPath()
    {
        Path path = this.path;
        path.reset();
        Rect bounds = this.getBounds();
        float width = bounds.width();
        float radius = bounds.height() / 2.0F;
        float sqrt2 = (float)Math.sqrt(2.0);
        float offset = sqrt2 * radius;
        // Width is at least radius·(1+√2), so the arcs never cross. With height 40 and width 100,
        // radius is 20, offset is ≈28.28 and right stays 100; a 30-wide bounds is instead drawn
        // out to ≈48.28.
        float right = Math.max(radius + offset, width);
        // Left half-circle, from the bottom (90°) round to the top, centred one radius in from the
        // left.
        addRoundArc(path, radius, radius, radius, 90.0F, 180.0F);
        float arcCenterX = right - offset;
        addRoundArc(path, arcCenterX, radius, radius, -90.0F, 45.0F);
        float tipRadius = radius / 5.0F;
        // Point cap of radius r/5 touching just inside right. In the example, tipRadius 4 gives a
        // centre at ≈94.34, joined by a 45° line from (85.86, 5.86) on the big arc to (97.17,
        // 17.17).
        addRoundArc(path, right - sqrt2 * tipRadius, radius, tipRadius, -45.0F, 90.0F);
        addRoundArc(path, arcCenterX, radius, radius, 45.0F, 45.0F);
        path.close();
        boolean rtl = this.getLayoutDirection() == 1;
        Matrix matrix = this.matrix;
        if (rtl)
        {
            // Mirror the shape horizontally for right-to-left layouts
            matrix.setScale(-1.0F, 1.0F, right / 2.0F, 0.0F);
        }
        else
        {
            matrix.reset();
        }

        // The translation is applied after the mirror, so the flip happens about the shape's own
        // middle (right/2) before the shape moves to the bounds' corner.
        matrix.postTranslate(bounds.left, bounds.top);
        path.transform(matrix);
    }

    @Override
    public final void draw(Canvas canvas)
    {
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public final int getOpacity()
    {
        // -3 is PixelFormat.TRANSLUCENT, since the rounded ends leave transparent corners.
        return -3;
    }

    @Override
    public final void getOutline(Outline outline)
    {
        int sdk = Build.VERSION.SDK_INT;
        Path path = this.path;
        // Before API 29 only convex paths can be used as an outline
        if (sdk < 29 && !path.isConvex())
        {
            super.getOutline(outline);
            return;
        }
        outline.setConvexPath(path);
    }

    @Override
    public final boolean getPadding(Rect padding)
    {
        int layoutDirection = this.getLayoutDirection();
        if (layoutDirection == 1)
        {
            padding.set(this.paddingEnd, 0, this.paddingStart, 0);
        }
        else
        {
            padding.set(this.paddingStart, 0, this.paddingEnd, 0);
        }

        return true;
    }

    @Override
    public final boolean isAutoMirrored()
    {
        return true;
    }

    @Override
    public final void onBoundsChange(Rect bounds)
    {
        this.buildPath();
    }

    @Override
    public final boolean onLayoutDirectionChanged(int layoutDirection)
    {
        this.buildPath();
        return true;
    }

    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter filter) {}
}
