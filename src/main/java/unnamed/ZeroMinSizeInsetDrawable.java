/*
 * An InsetDrawable that reports -1 as its minimum width and height and false from getPadding, so a
 * host sees no minimum size and takes no padding from it, while the constructor's insets still
 * offset where the wrapped drawable draws.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class ZeroMinSizeInsetDrawable extends InsetDrawable {
    @Override // android.graphics.drawable.Drawable
    public final int getMinimumHeight() {
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getMinimumWidth() {
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean getPadding(Rect rect) {
        return false;
    }

    public ZeroMinSizeInsetDrawable(Drawable drawable, int i10, int i11, int i12, int i13) {
        super(drawable, i10, i11, i12, i13);
    }
}
