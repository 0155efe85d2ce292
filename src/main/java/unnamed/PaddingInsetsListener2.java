/*
 * Applies window insets to a view by adding them to fixed base padding and margins given at
 * construction. onApplyWindowInsets reads one Insets value, rebuilds padding from the base values,
 * updates margins only when the view's layout params carry margins, and passes the insets on
 * unchanged.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import android.view.ViewGroup;

public final class PaddingInsetsListener2 implements OnApplyWindowInsetsListener {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public final int marginLeft;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;

    public final boolean addTopInset;
    public final boolean addBottomInset;
    public final boolean addTopMargin;
    /**
     * Arguments interleave: each top or bottom value follows its boolean flag, such as addTopInset
     * before paddingTop, while left and right values stand alone.
     */
    public PaddingInsetsListener2(
            int paddingLeft, boolean addTopInset, int paddingTop,
            int paddingRight, boolean addBottomInset, int paddingBottom,
            int marginLeft, boolean addTopMargin, int marginTop,
            int marginRight, int marginBottom) {
        this.paddingLeft = paddingLeft;
        this.addTopInset = addTopInset;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.addBottomInset = addBottomInset;
        this.paddingBottom = paddingBottom;
        this.marginLeft = marginLeft;
        this.addTopMargin = addTopMargin;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Every value is recomputed from the base fields, so repeated inset dispatches replace the
        // previous result instead of adding to it.
        Insets systemInsets = insets.getInsets(647);
        // Left and right padding stay fixed. For example, paddingTop 8 with systemInsets.top 24 and
        // addTopInset gives 32.
        view.setPadding(
                paddingLeft,
                (addTopInset ? paddingTop + systemInsets.top : paddingTop),
                paddingRight,
                (addBottomInset ? paddingBottom + systemInsets.bottom : paddingBottom));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose layout params have no margins get padding only.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // Left and right margins always add systemInsets.left and .c, top adds .b only when
            // addTopMargin is set, and bottom never adds anything.
            mlp.leftMargin = marginLeft + systemInsets.left;
            mlp.topMargin = (addTopMargin ? marginTop + systemInsets.top : marginTop);
            mlp.rightMargin = marginRight + systemInsets.right;
            mlp.bottomMargin = marginBottom;
            // Setting the params back on the view makes the new margins take effect.
            view.setLayoutParams(mlp);
        }
        // The insets are returned as received, so nothing is consumed here.
        return insets;
    }
}
