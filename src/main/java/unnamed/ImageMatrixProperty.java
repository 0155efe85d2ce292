/*
 * Exposes an ImageView's image matrix as an animatable Property. get copies the current matrix
 * into one cached Matrix and returns that same object on every call, so a caller has to copy it to
 * keep a value.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public final class ImageMatrixProperty extends Property {

    public final Matrix matrixCache = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public final Object get(Object view) {
        Matrix imageMatrix = ((ImageView) view).getImageMatrix();
        matrixCache.set(imageMatrix);
        return matrixCache;
    }

    @Override
    public final void set(Object view, Object value) {
        ((ImageView) view).setImageMatrix((Matrix) value);
    }
}
