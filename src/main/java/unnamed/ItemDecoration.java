package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for decorations of {@link RecyclerView} items. By default it draws nothing
 * and gives every item zero offsets.
 */
public abstract class ItemDecoration {

    /**
     * Draws decorations into the Canvas of the RecyclerView; does nothing by default.
     *
     * @param c      Canvas to draw into
     * @param parent RecyclerView this ItemDecoration is drawing into
     */
    public void onDraw(Canvas c, RecyclerView parent) {
    }

    /**
     * Draws decorations into the Canvas of the RecyclerView; does nothing by default.
     *
     * @param c      Canvas to draw into
     * @param parent RecyclerView this ItemDecoration is drawing into
     */
    public void onDrawOver(Canvas c, RecyclerView parent) {
    }

    /**
     * Retrieves the offsets for the given item. The default implementation sets the bounds
     * of outRect to 0.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        parent.getChildViewHolder(view).getClass();
        // All four sides are zeroed explicitly instead of leaving outRect as it was passed in.
        outRect.set(0, 0, 0, 0);
    }
}
