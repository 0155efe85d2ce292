/*
 * Lays out a child below an AppBarLayout in a CoordinatorLayout. onMeasureChild gives a match- or
 * wrap-height child a height tied to the parent and the bar's scroll range, and onLayoutChild
 * places the child under the bar's bottom, lifts it by getScrollOffset and records overlapOffset.
 * getScrollOffset stays 0 until maxOffset is set.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

public abstract class OffsetBehavior extends BaseOffsetBehavior {
    public final Rect childRect;
    public final Rect resultRect;
    public int overlapOffset;
    public int maxOffset;

    public OffsetBehavior() {
        this.childRect = new Rect();
        this.resultRect = new Rect();
        this.overlapOffset = 0;
    }

    public OffsetBehavior(int i) {
        super(0);
        this.childRect = new Rect();
        this.resultRect = new Rect();
        this.overlapOffset = 0;
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT (-1) and WRAP_CONTENT (-2) children are measured against the app bar
        if (childLpHeight == -1 || childLpHeight == -2) {
            AppBarLayout dependency = AppBarLayout.ScrollingViewBehavior.z(parent.k(child));
            // With no app bar found it returns false, leaving the child to the coordinator's
            // default measuring.
            if (dependency != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A zero height size falls back to the parent's current height; with a real size
                // and an app bar that fits system windows, the top and bottom insets are added.
                if (availableHeight > 0) {
                    if (dependency.getFitsSystemWindows()) {
                        WindowInsetsCompatValue insets = parent.getLastWindowInsets();
                        if (insets != null) {
                            availableHeight += insets.getTopInset() + insets.getBottomInset();
                        }
                    }
                } else {
                    availableHeight = parent.getHeight();
                }

                // Example: available 2000, scroll range 300, bar height 500 gives 2300 for a
                // SearchBar behavior, with the child lifted by 500, and 1800 otherwise.
                int heightUsed = dependency.getTotalScrollRange() + availableHeight;
                int maxHeaderHeight = dependency.getMeasuredHeight();
                if ((Object) this instanceof SearchBar.ScrollingViewBehavior) {
                    child.setTranslationY(-maxHeaderHeight);
                } else {
                    child.setTranslationY(0.0F);
                    heightUsed -= maxHeaderHeight;
                }

                // EXACTLY for MATCH_PARENT, AT_MOST otherwise
                int heightMeasureSpec = childLpHeight == -1 ? 1073741824 : Integer.MIN_VALUE;
                parent.r(parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(heightUsed, heightMeasureSpec), child);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View dependency = AppBarLayout.ScrollingViewBehavior.z(parent.k(child));
        if (dependency != null) {
            ChildLayoutParams lp = (ChildLayoutParams) child.getLayoutParams();
            int left = parent.getPaddingLeft() + lp.leftMargin;
            // The box spans the padded width and is one parent height tall starting at the bar's
            // bottom: bar bottom 400, parent 2000, no padding or margins gives top 400, bottom
            // 2400.
            int top = dependency.getBottom() + lp.topMargin;
            int right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
            int bottom = parent.getHeight() + dependency.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;

            Rect childRect = this.childRect;
            childRect.set(left, top, right, bottom);

            WindowInsetsCompatValue insets = parent.getLastWindowInsets();
            // Side insets are applied here only when the parent fits system windows and the child
            // does not.
            if (insets != null && parent.getFitsSystemWindows() && !child.getFitsSystemWindows()) {
                childRect.left += insets.getLeftInset();
                childRect.right -= insets.getRightInset();
            }

            // 8388659 is Gravity.START | Gravity.TOP
            int cGravity = lp.gravity == 0 ? 8388659 : lp.gravity;
            Rect resultRect = this.resultRect;
            Gravity.apply(cGravity, child.getMeasuredWidth(), child.getMeasuredHeight(), childRect, resultRect, layoutDirection);

            int offset = this.getScrollOffset(dependency);

            // The child is lifted by the scroll offset; overlapOffset is the unshifted top minus
            // the bar's bottom, for example 0 with the default gravity and no top margin.
            child.layout(resultRect.left, resultRect.top - offset, resultRect.right, resultRect.bottom - offset);
            this.overlapOffset = resultRect.top - dependency.getBottom();
        } else {
            parent.q(child, layoutDirection);
            this.overlapOffset = 0;
        }

    }

    public final int getScrollOffset(View view) {
        if (this.maxOffset == 0) {
            return 0;
        } else {
            float factor = 0.0F;
            if (view instanceof AppBarLayout appBarLayout) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                int pivot = appBarLayout.getDownNestedPreScrollRange();
                ChildBehavior behavior = ((ChildLayoutParams) appBarLayout.getLayoutParams()).behavior;
                int preScrolledDy = 0;
                if (behavior instanceof AppBarLayout.BaseBehavior) {
                    AppBarLayout.BaseBehavior abBehavior = (AppBarLayout.BaseBehavior) behavior;
                    preScrolledDy = abBehavior.y();
                }

                // Example: scroll range 300, pivot 100, preScrolledDy -100 gives 200 > 100, pivot
                // 200, factor 1 - 100/200 = 0.5, and with maxOffset 40 an offset of 20; a view
                // that is not an AppBarLayout, or a zero divisor, keeps factor 0.
                if (pivot == 0 || scrollRange + preScrolledDy > pivot) {
                    pivot = scrollRange - pivot;
                    if (pivot != 0) {
                        factor = 1.0F + (float) preScrolledDy / (float) pivot;
                    }
                }
            }

            return ViewTypeKey.clamp((int) (factor * (float) this.maxOffset), 0, this.maxOffset);
        }
    }
}
