/*
 * Draws the inherited shape with a rectangle cut out of it; the rectangle is kept in its
 * ClipState, and an empty rectangle means no cut.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipRectDrawable extends ShapeDrawable2
{
    public ClipState shapeState;

    public ClipRectDrawable(DrawableState drawableState)
    {
        super(drawableState);
        shapeState = (ClipState) drawableState;
    }

    public final void setClipBounds(float left, float top, float right, float bottom)
    {
        RectF bounds = shapeState.bounds;
        // Only a real change triggers a redraw.
        if (left != bounds.left || top != bounds.top || right != bounds.right || bottom != bounds.bottom)
        {
            bounds.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    @Override
    public final void drawShape(Canvas canvas)
    {
        ClipState shapeState = this.shapeState;
        if (shapeState.bounds.isEmpty())
        {
            super.drawShape(canvas);
        }
        else
        {
            canvas.save();
            // clipOutRect excludes the rectangle; save and restore keep that clip from affecting
            // later drawing on the canvas.
            canvas.clipOutRect(shapeState.bounds);
            super.drawShape(canvas);
            canvas.restore();
        }
    }

    @Override
    public final Drawable mutate()
    {
        // Swaps in a new ClipState built from the current one, so later setClipBounds calls change
        // the new state.
        shapeState = new ClipState(shapeState);
        return this;
    }

    public static final int DEFAULT_VALUE = 0;
}
