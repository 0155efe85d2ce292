/*
 * Unrelated static helpers. Two install an insets listener that adds system-bar and cutout insets
 * to the view's own padding, one reads the low-RAM flag, and two throw IndexOutOfBoundsException
 * for indices out of range.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Insets padding for edge-to-edge views, the low-RAM check, and index checks. */
public final class IndexValidator {
    private IndexValidator() {
    }

    /**
     * Pads the view by the system bars' insets on the chosen sides (top, bottom, left and right
     * together), on top of the padding it had.
     */
    public static void applyInsets(View view, boolean top, boolean bottom, boolean sides) {
        // The padding is captured once, before the listener is set, so each insets pass adds to
        // the original instead of stacking: a top padding of 16 with a 24 inset stays 40 on every
        // pass, never 64.
        final int left = view.getPaddingLeft();
        final int topPad = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottomPad = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Cutout insets are merged with the bar insets, so a notch on a padded side is cleared
            // as well.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(left + (sides ? bars.left : 0), topPad + (top ? bars.top : 0),
                    right + (sides ? bars.right : 0), bottomPad + (bottom ? bars.bottom : 0));
            // The insets are returned unconsumed, so child views can still apply them.
            return insets;
        });
        // Requests an insets pass now, so the padding appears even if the view is already
        // attached.
        ViewCompat.requestApplyInsets(view);
    }

    /** Pads the view by the system bars' insets on each chosen side, on top of its own padding. */
    public static void applyPaddingInsets(View view, boolean left, boolean top, boolean right, boolean bottom) {
        final int l = view.getPaddingLeft();
        final int t = view.getPaddingTop();
        final int r = view.getPaddingRight();
        final int b = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Same approach as applyInsets, but each side is chosen on its own instead of left and
            // right together.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(l + (left ? bars.left : 0), t + (top ? bars.top : 0),
                    r + (right ? bars.right : 0), b + (bottom ? bars.bottom : 0));
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    public static boolean isLowEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not low-end.
        return am != null && am.isLowRamDevice();
    }

    public static void checkBoundsIndex(int start, int end, int size) {
        // Checks a half-open range [start, end) within size: start 0 and end 5 pass for size 5,
        // end 6 throws, and start equal to end, an empty range, is allowed.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }

    public static void checkPositionIndex(int index, int size) {
        // index may equal size, the insertion slot after the last element: for size 3, index 3
        // passes and 4 throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }
}
