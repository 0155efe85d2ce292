/*
 * Creates an overlay child view for a ViewGroup and keeps its inset and background state. The
 * constructor records the group's background color when the background is a ColorDrawable, and 0
 * otherwise. It starts both insets at NONE, hides the overlay with drawing turned off, and
 * installs an insets listener and an OverlayListener on it. It adds the overlay at index 0 of the
 * group, unless some child's attach state differs from the group's, in which case an
 * AttachStateListener holding the group and the overlay is registered on that child instead.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class OverlayHolder {
    public final ViewChild overlay;
    public final ArrayList listeners;
    public Insets2 targetInsets;
    public Insets2 currentInsets;
    public int backgroundColor;

    public OverlayHolder(ViewGroup view) {
        this.listeners = new ArrayList();
        Insets2 insets = Insets2.NONE;
        this.targetInsets = insets;
        this.currentInsets = insets;
        Drawable drawable = view.getBackground();
        int color = drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : 0;
        this.backgroundColor = color;
        ViewChild overlayView = new ViewChild(this, view.getContext(), view);
        this.overlay = overlayView;
        overlayView.setVisibility(View.GONE);
        overlayView.setWillNotDraw(true);
        SwipeRefreshListener insetsListener = new SwipeRefreshListener(this, (byte) 1);
        WeakHashMap weakMap = ViewStates.map;
        InsetsCompat.installInsetsListener(overlayView, insetsListener);
        ViewListeners.attach(
                overlayView, new OverlayListener(this));
        // Searches children from last to first for one whose attach state differs from the
        // group's, for example a child still detached while the group is attached.
        int i = view.getChildCount() - 1;
        View insertBefore = null;
        while (true) {
            if (i < 0) {
                break;
            }
            View child = view.getChildAt(i);
            if (child.isAttachedToWindow() != view.isAttachedToWindow()) {
                insertBefore = child;
                break;
            }
            i--;
        }
        if (insertBefore != null) {
            insertBefore.addOnAttachStateChangeListener(
                    new AttachStateListener(view, overlayView));
        } else {
            view.addView(overlayView, 0);
        }
    }
}
