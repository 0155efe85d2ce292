/*
 * Holds a copy of a 3x3 matrix value array and pushes it to a view's transform. Callers edit
 * translateX and translateY, then call apply() to write them back and refresh the view.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public final class ViewMatrixHolder {
    public final Matrix matrix = new Matrix();
    public final float[] values;
    public final View view;

    public float translateX;

    public float translateY;

    public ViewMatrixHolder(float[] values, View view) {
        this.view = view;
        // The array is cloned so the writes in apply() never touch the caller's array; indices 2
        // and 5 are Matrix's MTRANS_X and MTRANS_Y slots.
        float[] clonedValues = values.clone();
        this.values = clonedValues;
        this.translateX = clonedValues[2];
        this.translateY = clonedValues[5];
        apply();
    }

    public final void apply() {
        float x = this.translateX;
        float[] matrixValues = this.values;
        matrixValues[2] = x;
        matrixValues[5] = this.translateY;
        Matrix matrix = this.matrix;
        matrix.setValues(matrixValues);
        ViewTransforms.impl.setTransformMatrix(this.view, matrix);
    }
}
