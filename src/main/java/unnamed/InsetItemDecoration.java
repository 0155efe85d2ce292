/*
 * Gives a list's first and last rows extra space from a Rect held in padding, which RecyclerView
 * reads each time it measures a row's offsets. Set padding first, then call applyPadding so the
 * rows are measured again.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a list's first row below the toolbar and its last row above the bottom edge: the first
 * item gets padding.top above it, the last padding.bottom below it (left and right on every row).
 */
public final class InsetItemDecoration extends RecyclerView.ItemDecoration {
    public final RecyclerView recyclerView;
    /** The insets (a Rect); made by the caller when null. */
    public Object padding;

    public InsetItemDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Lays the rows out again with the current padding. */
    public final void applyPadding() {
        recyclerView.invalidateItemDecorations();
    }

    /** Adds this decoration to the list. */
    public final void attach() {
        // Call once per list: each call adds another entry, and the offsets would then be counted
        // twice.
        recyclerView.addItemDecoration(this);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Rect insets = (Rect) padding;
        // Until padding is set, every row gets zero offsets.
        if (insets == null) {
            outRect.setEmpty();
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With five items and a Rect of (16, 100, 16, 80), item 0 gets 100 above, item 4 gets 80
        // below, and items 1 to 3 get only 16 at each side; a single item gets both top and
        // bottom.
        outRect.set(insets.left, position == 0 ? insets.top : 0, insets.right, position == count - 1 ? insets.bottom : 0);
    }
}
