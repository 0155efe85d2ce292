// Stand-in for Google's FlexboxLayout (com.google.android.flexbox, not served here): a row that wraps its children onto new lines, written for this app's uses.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit;
 * each line is as tall as its tallest child. Children are placed in the order of
 * LayoutParams.getOrder(), then their index.
 */
public class FlexboxLayout extends ViewGroup {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View[] orderedChildren() {
        int n = getChildCount();
        View[] views = new View[n];
        for (int i = 0; i < n; i++) views[i] = getChildAt(i);
        java.util.Arrays.sort(views, (a, b) -> Integer.compare(orderOf(a), orderOf(b)));
        return views;
    }

    private static int orderOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).getOrder() : LayoutParams.ORDER_DEFAULT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        for (View child : orderedChildren()) {
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (View child : orderedChildren()) {
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** Per-child flex settings. Only the order takes part in this layout; the rest are kept. */
    public static class LayoutParams extends MarginLayoutParams {
        public static final int ORDER_DEFAULT = 1;
        public static final int ALIGN_SELF_AUTO = -1;
        public static final float FLEX_BASIS_PERCENT_DEFAULT = -1f;
        public static final int MAX_SIZE = 0xFFFFFF;

        private int order = ORDER_DEFAULT;
        private float flexGrow = 0f;
        private float flexShrink = 1f;
        private int alignSelf = ALIGN_SELF_AUTO;
        private float flexBasisPercent = FLEX_BASIS_PERCENT_DEFAULT;
        private int minWidth = -1;
        private int minHeight = -1;
        private int maxWidth = MAX_SIZE;
        private int maxHeight = MAX_SIZE;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getOrder() { return order; }
        public void setOrder(int order) { this.order = order; }
        public float getFlexGrow() { return flexGrow; }
        public void setFlexGrow(float flexGrow) { this.flexGrow = flexGrow; }
        public float getFlexShrink() { return flexShrink; }
        public void setFlexShrink(float flexShrink) { this.flexShrink = flexShrink; }
        public int getAlignSelf() { return alignSelf; }
        public void setAlignSelf(int alignSelf) { this.alignSelf = alignSelf; }
        public float getFlexBasisPercent() { return flexBasisPercent; }
        public void setFlexBasisPercent(float flexBasisPercent) { this.flexBasisPercent = flexBasisPercent; }
        public int getMinWidth() { return minWidth; }
        public void setMinWidth(int minWidth) { this.minWidth = minWidth; }
        public int getMinHeight() { return minHeight; }
        public void setMinHeight(int minHeight) { this.minHeight = minHeight; }
        public int getMaxWidth() { return maxWidth; }
        public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
        public int getMaxHeight() { return maxHeight; }
        public void setMaxHeight(int maxHeight) { this.maxHeight = maxHeight; }
    }
}
