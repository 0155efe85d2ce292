/*
 * Colours a number picker's digits with the theme's primary text colour.
 */
package unnamed;

import android.content.res.TypedArray;
import android.widget.NumberPicker;

/**
 * Number picker styling that needs API 29: the numbers take the theme's primary text colour.
 */
public final class NumberPickerStyle {

    public static void apply(NumberPicker picker) {
        // Reads a single theme attribute, which index 0 below refers to.
        TypedArray attributes = picker.getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        try {
            // Falls back to the picker's current colour when the theme does not define the
            // attribute.
            picker.setTextColor(attributes.getColor(0, picker.getTextColor()));
        } finally {
            // Recycled in finally, so the TypedArray is returned even if setting the colour
            // throws.
            attributes.recycle();
        }
    }
}
