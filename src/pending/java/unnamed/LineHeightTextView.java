/*
 * A text view that, after applying a text appearance, also reads a line height from that
 * appearance style and applies it when one is found.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import flar2.appdashboard.R;

public final class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override 
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The theme attribute textAppearanceLineHeightEnabled can turn this off. When it is unset,
        // the default of true keeps it on.
        if (ThemeAttrs.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray appearanceArray = context.getTheme().obtainStyledAttributes(resId, StyleableIds.TEXT_APPEARANCE);
            // Index 2 is tried first, and index 4 only if index 2 yields no size.
            int lineHeight = resolveDimension(getContext(), appearanceArray, 2, 4);
            appearanceArray.recycle();
            // -1 means neither index gave a size, so the current line height is kept.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }

    public static int resolveDimension(Context context, TypedArray typedArray, int... indices) {
        int dimension = -1;
        // Stops at the first index that yields a non-negative size. If none does, -1 is returned.
        for (int i = 0; i < indices.length && dimension < 0; i++) {
            int index = indices[i];
            TypedValue typedValue = new TypedValue();
            // type 2 means the value is a theme attribute reference
            if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
                // The referenced attribute is looked up in the current theme, so a ?attr reference
                // resolves to the theme's dimension.
                TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimension = themeArray.getDimensionPixelSize(0, -1);
                themeArray.recycle();
            } else {
                dimension = typedArray.getDimensionPixelSize(index, -1);
            }
        }
        return dimension;
    }
}
