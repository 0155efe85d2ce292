/*
 * Window insets listener that adds the insets it reads to a view's padding, in one of two ways
 * chosen by whether sideFlags is set. With flags, the view receiving the insets gets each side's
 * base padding plus that side's inset wherever the flag is set. Without flags, the stored view
 * gets the left, top and right insets added to its base padding, keeps its bottom padding and,
 * when height is non-negative, grows by the top inset. The insets are passed on unchanged in both
 * cases.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int height;
    public final View view;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    /** Set by the second constructor: each side's padding plus, when its flag is set, its inset. */
    public final boolean[] sideFlags;
    public final int paddingBottom;

    public PaddingInsetsListener(View view, int height, int paddingLeft, int paddingTop, int paddingRight) {
        this.height = height;
        this.view = view;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.sideFlags = null;
        this.paddingBottom = 0;
    }

    // AppShellUtils.applyPaddingInsets: (add inset?, padding) for left, top, right and bottom
    public PaddingInsetsListener(boolean addLeft, int paddingLeft, boolean addTop, int paddingTop, boolean addRight, int paddingRight, boolean addBottom, int paddingBottom) {
        this.height = -1;
        this.view = null;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.sideFlags = new boolean[]{addLeft, addTop, addRight, addBottom};
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View target, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(519);
        boolean[] f = this.sideFlags;
        if (f != null) {
            // For example, paddingTop 8 with addTop set and a top inset of 24 gives a top padding
            // of 32, while an unflagged side gets only its base padding.
            target.setPadding(paddingLeft + (f[0] ? systemInsets.left : 0), paddingTop + (f[1] ? systemInsets.top : 0),
                    paddingRight + (f[2] ? systemInsets.right : 0), paddingBottom + (f[3] ? systemInsets.bottom : 0));
            return insets;
        }
        // This branch pads the stored view, not the target that received the insets.
        View view = this.view;
        int height = this.height;
        // A height of 56 px with a top inset of 24 becomes 80; a negative height skips resizing.
        if (height >= 0) {
            view.getLayoutParams().height = height + systemInsets.top;
            view.setLayoutParams(view.getLayoutParams());
        }

        view.setPadding(this.paddingLeft + systemInsets.left, this.paddingTop + systemInsets.top, this.paddingRight + systemInsets.right, view.getPaddingBottom());
        return insets;
    }
}
