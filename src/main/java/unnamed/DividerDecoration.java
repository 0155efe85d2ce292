/*
 * Draws a divider under preference rows in a RecyclerView and reserves the room for it.
 * getItemOffsets adds dividerHeight below a row and onDrawOver paints the divider into that gap,
 * and both ask shouldDrawDivider, so space and painting stay in step. A row qualifies when its
 * holder allows a divider below and the next attached row allows one above. The last attached row
 * qualifies only when drawLast is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends ItemDecoration {
    public final PreferenceFragmentCompat callback;
    /**
     * Starts true, so the bottom attached row gets a divider until this is cleared.
     */
    public boolean drawLast;
    public Drawable divider;
    public int dividerHeight;

    public DividerDecoration(PreferenceFragmentCompat callback) {
        this.callback = callback;
        this.drawLast = true;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView) {
        if (shouldDrawDivider(view, recyclerView)) {
            rect.bottom = this.dividerHeight;
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView) {
        // With no drawable set nothing is painted, yet getItemOffsets still reserves dividerHeight
        // for rows that qualify.
        if (this.divider != null) {
            int childCount = recyclerView.getChildCount();
            int width = recyclerView.getWidth();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (shouldDrawDivider(childAt, recyclerView)) {
                    // getY includes translation, so the divider follows a moving row; a row at y
                    // 100 that is 48 tall gets the divider from 148 to 148 + dividerHeight across
                    // the full width.
                    int y = (int) childAt.getY();
                    int height = childAt.getHeight() + y;
                    this.divider.setBounds(0, height, width, this.dividerHeight + height);
                    this.divider.draw(canvas);
                }
            }
        }
    }

    public final boolean shouldDrawDivider(View view, RecyclerView recyclerView) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (!(holder instanceof PreferenceViewHolder) || !((PreferenceViewHolder) holder).isDividerAllowedBelow()) {
            return false;
        }
        boolean drawLast = this.drawLast;
        int indexOfChild = recyclerView.indexOfChild(view);
        // Only attached children are checked, so the last child here need not be the last adapter
        // item.
        if (indexOfChild < recyclerView.getChildCount() - 1) {
            RecyclerView.ViewHolder nextHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(indexOfChild + 1));
            if (!(nextHolder instanceof PreferenceViewHolder) || !((PreferenceViewHolder) nextHolder).isDividerAllowedAbove()) {
                return false;
            }
            return true;
        }
        // the last child only gets a divider when drawLast is set
        return drawLast;
    }
}
