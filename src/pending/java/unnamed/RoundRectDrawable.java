/*
 * Constant state for a shape drawable that also carries a bounds rectangle. The copy constructor
 * shares the same RectF instance with the source. newDrawable creates a ClipRectDrawable bound to
 * this state and invalidates it.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundRectDrawable extends ShapeDrawableState {

    public final RectF bounds;

    public RoundRectDrawable(final RoundRectDrawable roundRectDrawable) {
        super(roundRectDrawable);
        this.bounds = roundRectDrawable.bounds;
    }

    public RoundRectDrawable(final ShapeAppearance shapeAppearance, final RectF bounds) {
        super(shapeAppearance);
        this.bounds = bounds;
    }

    @Override
    public final Drawable newDrawable() {
        final ClipRectDrawable clipRectDrawable = new ClipRectDrawable(this);
        clipRectDrawable.drawableState = this;
        clipRectDrawable.invalidateSelf();
        return (Drawable)clipRectDrawable;
    }
}
