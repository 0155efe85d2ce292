/*
 * Places every item in one pass per layout. Each child is measured with its margins and put at the
 * running x; a line break moves y down by the tallest item of the finished line. Scrolling is a
 * single pixel offset shared by layout and scrollVerticallyBy: layout subtracts it from each y,
 * scrolling shifts the attached children by its change, and the scroll-range methods report the
 * offset, contentHeight and the view height.
 */
package flar2.appdashboard.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays its items out like words in a paragraph: left to right (right to left in RTL layouts), a
 * new line starting when the next item no longer fits the width. Used for the tag chip lists,
 * which are short, so every item is laid out on each pass. The list wraps its content height;
 * when it is given a smaller height it scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /** Current vertical scroll offset in pixels. */
    private int scrollOffset;
    /** Height of all the lines laid out, padding included. */
    private int contentHeight;

    public FlowLayoutManager() {
        // Lets RecyclerView measure the list by laying it out, which is how the list wraps its
        // content height.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass detaches all views and rebuilds the whole list from position 0.
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            // With no items, the offset and height are reset so no old scroll position remains.
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // In RTL, x starts at the right edge and moves left.
        int lineStart = rtl ? right : left;
        int x = lineStart;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullW = w + lp.leftMargin + lp.rightMargin;
            int fullH = h + lp.topMargin + lp.bottomMargin;
            // E.g. with the right edge at 300 and x at 250, an item 80 wide needs 330 > 300, so it
            // moves to the next line.
            boolean fits = rtl ? x - fullW >= left : x + fullW <= right;
            // An item wider than the whole line still gets a line of its own.
            if (!fits && x != lineStart) {
                x = lineStart;
                y += lineHeight;
                lineHeight = 0;
            }
            int l = rtl ? x - fullW : x;
            // Children are placed at their content y minus the scroll offset, so the current
            // scroll position survives a relayout.
            layoutDecoratedWithMargins(child, l, y - scrollOffset, l + fullW, y - scrollOffset + fullH);
            x = rtl ? x - fullW : x + fullW;
            lineHeight = Math.max(lineHeight, fullH);
        }
        contentHeight = y + lineHeight + getPaddingBottom();
        // If the content has become shorter than the offset (e.g. items were removed), the offset
        // is clamped and the children are shifted back down by the difference.
        int maxScroll = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxScroll) {
            int back = scrollOffset - maxScroll;
            scrollOffset = maxScroll;
            offsetChildrenVertical(back);
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Before the first layout contentHeight is 0, so nothing scrolls.
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        // Clamped to 0..maxScroll: offset 90, maxScroll 100 and dy 30 give a target of 100 and a
        // delta of 10.
        int target = Math.max(0, Math.min(maxScroll, scrollOffset + dy));
        int delta = target - scrollOffset;
        scrollOffset = target;
        // Children move opposite to the scroll. The returned delta tells RecyclerView how much was
        // consumed, which stops flings at the edges.
        offsetChildrenVertical(-delta);
        return delta;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }
}
