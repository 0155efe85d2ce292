/*
 * Radio button that, when the theme-colours flag is on, tints its button with a colour state list
 * built from the theme's colorControlActivated, colorOnSurface and colorSurface attributes. The
 * constructor wraps the context in the default radio button style, then reads an explicit button
 * tint, a ripple colour and the flag from the styled attributes, but only records the flag. The
 * tint for that flag is applied in onAttachedToWindow, and only when no button tint is set yet, so
 * an explicit tint from attributes takes precedence.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import flar2.appdashboard.R;

public final class MaterialRadioButton extends ThemedRadioButton {
    // enabled/checked, enabled/unchecked, disabled/checked, disabled/unchecked
    public static final int[][] CHECK_STATE_SETS = new int[][]{new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    /**
     * Built on the first call and cached in materialTintList; later calls return the same list.
     * Each colour pairs with the state set at the same index: enabled-checked uses
     * colorControlActivated at factor 1.0, enabled-unchecked uses colorOnSurface at 0.54, and both
     * disabled states use colorOnSurface at 0.38, each passed to scaleColorAlpha together with
     * colorSurface.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int[] colorControlActivated = new int[CHECK_STATE_SETS.length];
            int colorControlActivatedColor = ThemeColors.resolveColor(getContext(), ThemeAttrs2.getThemeAttr(this, R.attr.colorControlActivated));
            int colorOnSurfaceColor = ThemeColors.resolveColor(getContext(), ThemeAttrs2.getThemeAttr(this, R.attr.colorOnSurface));
            int colorSurfaceColor = ThemeColors.resolveColor(getContext(), ThemeAttrs2.getThemeAttr(this, R.attr.colorSurface));
            colorControlActivated[0] = ThemeColors.scaleColorAlpha(1.0F, colorSurfaceColor, colorControlActivatedColor);
            colorControlActivated[1] = ThemeColors.scaleColorAlpha(0.54F, colorSurfaceColor, colorOnSurfaceColor);
            colorControlActivated[2] = ThemeColors.scaleColorAlpha(0.38F, colorSurfaceColor, colorOnSurfaceColor);
            colorControlActivated[3] = ThemeColors.scaleColorAlpha(0.38F, colorSurfaceColor, colorOnSurfaceColor);
            this.materialTintList = new ColorStateList(CHECK_STATE_SETS, colorControlActivated);
        }

        return this.materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when a tint is already present, for example one set from attribute 0 in the
        // constructor.
        if (this.useMaterialThemeColors && this.getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            this.setButtonTintList(this.getMaterialThemeColorsTintList());
        } else {
            // Passing null clears the tint rather than restoring any tint set earlier.
            this.setButtonTintList(null);
        }
    }

    /**
     * A null colour is ignored; one layer of DrawableWrapper is unwrapped, and a background that
     * is not a RippleDrawable is left unchanged.
     */
    private void setRippleColor(ColorStateList rippleColor) {
        if (rippleColor != null) {
            Drawable background = this.getBackground();
            if (background instanceof DrawableWrapper) {
                background = ((DrawableWrapper) background).getDrawable();
            }

            if (background instanceof RippleDrawable) {
                ((RippleDrawable) background).setColor(rippleColor);
            }
        }
    }

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The theme wrapper must be applied before super runs, so that getContext below returns
        // the themed context used for attribute lookups.
        super(ContextThemer.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        Context themedContext = this.getContext();
        int[] emptyAttrs = new int[0];
        TypedArray attributes = AppShellUtils.obtainValidatedAttributes(themedContext, attrs, StyleableIds.RADIO_BUTTON, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton, emptyAttrs);
        if (attributes.hasValue(0)) {
            this.setButtonTintList(FeatureFlags.getColorStateList(themedContext, attributes, 0));
        }

        if (attributes.hasValue(1)) {
            this.setRippleColor(FeatureFlags.getColorStateList(themedContext, attributes, 1));
        }

        // Defaults to false when the attribute is absent; recycle comes after every read because
        // the TypedArray must not be used once recycled.
        this.useMaterialThemeColors = attributes.getBoolean(2, false);
        attributes.recycle();
    }
}
