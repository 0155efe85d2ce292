package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends ItemDecoration {
    public final DividerCallback callback;
    public boolean drawLast;
    public Drawable divider;
    public int dividerHeight;

    public DividerDecoration(DividerCallback callback) {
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
        if (this.divider != null) {
            int childCount = recyclerView.getChildCount();
            int width = recyclerView.getWidth();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (shouldDrawDivider(childAt, recyclerView)) {
                    int y = (int) childAt.getY();
                    int height = childAt.getHeight() + y;
                    this.divider.setBounds(0, height, width, this.dividerHeight + height);
                    this.divider.draw(canvas);
                }
            }
        }
    }

    public final boolean shouldDrawDivider(View view, RecyclerView recyclerView) {
        FreezeViewHolder holder = recyclerView.L(view);
        if (!(holder instanceof DividerViewHolder) || !((DividerViewHolder) holder).hasDividerBelow) {
            return false;
        }
        boolean drawLast = this.drawLast;
        int indexOfChild = recyclerView.indexOfChild(view);
        if (indexOfChild < recyclerView.getChildCount() - 1) {
            FreezeViewHolder nextHolder = recyclerView.L(recyclerView.getChildAt(indexOfChild + 1));
            if (!(nextHolder instanceof DividerViewHolder) || !((DividerViewHolder) nextHolder).hasDividerAbove) {
                return false;
            }
            return true;
        }
        // the last child only gets a divider when drawLast is set
        return drawLast;
    }
}
