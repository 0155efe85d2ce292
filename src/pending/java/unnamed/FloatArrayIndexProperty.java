/*
 * Reads and writes one slot of a CornerDrawable's cornerSizes array, with the index fixed at
 * construction. getValue yields 0 when the array is null. setValue ignores a null array or an
 * unchanged value, and a real change updates the optional listener's button, then invalidates the
 * drawable.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class FloatArrayIndexProperty extends NetworkUtils {
    public final int index;

    public FloatArrayIndexProperty(int i) {
        this.index = i;
    }

    @Override
    public final float getValue(ShapeDrawableBase shapeDrawable) {
        float[] fArr = ((CornerDrawable) shapeDrawable).cornerSizes;
        if (fArr != null) {
            return fArr[this.index];
        }
        return 0.0f;
    }

    @Override
    public final void setValue(ShapeDrawableBase shapeDrawable, float f) {
        CornerDrawable cornerDrawable = (CornerDrawable) shapeDrawable;
        float[] fArr = cornerDrawable.cornerSizes;
        if (fArr != null) {
            int i = this.index;
            if (fArr[i] != f) {
                fArr[i] = f;
                TaggedTask taggedTask = cornerDrawable.sizeChangeListener;
                if (taggedTask != null) {
                    float a = cornerDrawable.getCornerSize();
                    MaterialButton materialButton = (MaterialButton) taggedTask.target;
                    int[] iArr = MaterialButton.e3;
                    // The button field becomes 0.11 of the drawable's corner size, truncated
                    // toward zero: a corner size of 40 gives 4. The button is refreshed only when
                    // that value changes.
                    int i2 = (int) (0.11f * a);
                    if (materialButton.V2 != i2) {
                        materialButton.V2 = i2;
                        materialButton.w();
                        materialButton.invalidate();
                    }
                }
                cornerDrawable.invalidateSelf();
            }
        }
    }
}
