/*
 * Arranges child views in rows, placing each after the previous one from the start edge and
 * starting a new row when the next child would cross the end padding. onMeasure measures each
 * visible child and adds up the rows to get the view's size. onLayout then places children by
 * their measured sizes, counts rows into rowCount, and tags each child with its zero-based row
 * index under R.id.row_index_key, or -1 when it is GONE. itemSpacing adds a gap between items and
 * lineSpacing a gap between rows.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import flar2.appdashboard.R;

public abstract class FlowLayout extends ViewGroup {

    /**
     * itemSpacing is the horizontal gap after each child and lineSpacing the vertical gap between
     * rows; only onLayout updates rowCount.
     */
    public int itemSpacing, lineSpacing, rowCount;
    /**
     * When true, onLayout keeps all children on one row.
     */
    public boolean singleLine;
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }


    public int getRowCount() {
        return rowCount;
    }


    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            rowCount = 0;
            return;
        }
        rowCount = 1;
        // In RTL the start and end paddings swap, and x is counted from the right edge, then
        // mirrored when each child is laid out.
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int childBottom = getPaddingTop();

        int x = paddingStart;
        int y = childBottom;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                v.setTag(R.id.row_index_key, -1);
                continue;
            }
            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();
            int startMargin = 0;
            int endMargin = 0;
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) layoutParams;
                startMargin = marginLp.getMarginStart();
                endMargin = marginLp.getMarginEnd();
            }

            int childEnd = x + startMargin + childWidth;
            int width = r - l;
            // For example, in LTR with width 300, padding 10, three children 100 wide, itemSpacing
            // 8 and no margins: the first child spans 10–110 and the second 118–218. The third
            // would end at 326, past 290, so it wraps to a new row at 10–110.
            if (!singleLine && childEnd > (width - paddingEnd)) {
                // Wrap content
                childEnd = paddingStart + startMargin + childWidth;
                y = childBottom + lineSpacing;
                rowCount += 1;
                x = paddingStart;
            }
            v.setTag(R.id.row_index_key, rowCount - 1);

            childBottom = y + childHeight;
            if (isRtl) {
                // Mirrors the LTR box: with width 300, a child at x 10 ending at 110 is placed
                // from 190 to 290.
                v.layout(width - childEnd, y, width - x - startMargin, childBottom);
            } else {
                v.layout(x + startMargin, y, childEnd, childBottom);
            }
            x += childWidth + startMargin + endMargin + itemSpacing;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An UNSPECIFIED width sets no wrapping limit.
        int maxWidth = widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY
                ? Integer.MAX_VALUE : widthSize;

        int x = getPaddingLeft();
        int childBottom = getPaddingTop();
        int maxRight = maxWidth - getPaddingRight();
        int y = childBottom;
        int width = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            if (v.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.LayoutParams lp = v.getLayoutParams();

            int startMargin = 0;
            int endMargin = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                startMargin = marginLp.leftMargin;
                endMargin = marginLp.rightMargin;
            }

            // The wrap test casts this to ChipGroup, so onMeasure needs a ChipGroup at runtime; no
            // wrap happens while its field c is true.
            if (x + startMargin + v.getMeasuredWidth() > maxRight && !((ChipGroup) this).c) {
                x = getPaddingLeft();
                y = childBottom + lineSpacing;
            }


            int right = x + startMargin + v.getMeasuredWidth();
            // childBottom tracks the last placed child, so the final height comes from the bottom
            // of the last visible child.
            childBottom = y + v.getMeasuredHeight();

            if (right > width) {
                width = right;

            }

            x += v.getMeasuredWidth() + startMargin + endMargin + itemSpacing;
            if (i == (getChildCount() - 1)) {
                width += endMargin;
            }

        }


        // Width is the farthest right edge of any child, plus the last child's end margin and the
        // right padding.
        width += getPaddingRight();
        int height = childBottom + getPaddingBottom();

        // Reconcile final size, respecting dictated size
        switch (widthMode) {
            // AT_MOST limits the content size to the given size, EXACTLY keeps the given size, and
            // UNSPECIFIED takes the content size.
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(width, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                widthSize = width;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(height, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                heightSize = height;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);


    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

}
