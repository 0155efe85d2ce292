/*
 * A navigation destination that carries one extra string, read by f from attribute index 0 of
 * StyleableAttributes.ATTRS and kept only when present, so an absent attribute leaves the previous
 * value. equals and hashCode combine the superclass result with value, so destinations differing
 * only in value are unequal.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class AttributedPreference extends NavDestination {
    public String value;

    public AttributedPreference(NavigatorType navigator) {
        super(navigator);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || !(other instanceof AttributedPreference) || !super.equals(other)) return false;
        AttributedPreference that = (AttributedPreference) other;
        return jy1.f(value, that.value);
    }

    @Override
    public final void f(Context context, AttributeSet attrs) {
        super.f(context, attrs);
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, StyleableAttributes.ATTRS);
        String className = typedArray.getString(0);
        if (className != null) value = className;
        // The TypedArray is recycled only after the string has been read, since it must not be
        // used once recycled.
        typedArray.recycle();
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // For example, a superclass hash of 7 with a null value gives 217.
        return 31 * result + (value != null ? value.hashCode() : 0);
    }
}
