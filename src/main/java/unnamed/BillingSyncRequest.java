/*
 * Collects settings for a list's fast scroller and, on build, attaches one Scroller that both
 * draws the thumb and handles its drags. Scroller recomputes the thumb rectangle from the list's
 * current scroll range, extent and offset each time it draws or sees a finger go down, so it needs
 * no scroll listener. A drag that starts on or just left of the thumb is intercepted until the
 * finger lifts. Each move scrolls the list so that the finger's position along the track maps to
 * the same fraction of the scrollable range.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a fast scroller for a RecyclerView: a rounded thumb at the right edge, inside the track
 * insets (padding), that shows the scroll position and can be dragged to scroll the list. Lists
 * shorter than two screens get no thumb.
 */
public final class BillingSyncRequest {
    public final RecyclerView recyclerView;
    /** Track insets: the thumb stays padding.top below the top and padding.bottom above the bottom. */
    public Rect padding;
    public RecyclerView.Adapter adapter;
    /**
     * Starts at the default style's colour, so build works without a style call.
     */
    private int thumbColor = 0x99888888;

    public BillingSyncRequest(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** The Material look: a grey, half-transparent thumb. */
    public BillingSyncRequest useDefaultStyle() {
        thumbColor = 0x99888888;
        return this;
    }

    /**
     * Same as useDefaultStyle; returns this so calls can be chained.
     */
    public BillingSyncRequest applyStyle() {
        return useDefaultStyle();
    }

    public BillingSyncRequest r() {
        return useDefaultStyle();
    }

    /** Attaches the scroller to the RecyclerView. */
    public void build() {
        // The insets are copied, so changing padding after build does not move an attached thumb;
        // a null padding means no insets.
        Rect insets = padding != null ? new Rect(padding) : new Rect();
        Scroller scroller = new Scroller(recyclerView, insets, thumbColor);
        // Registered both as a decoration, to draw over the items, and as an item touch listener,
        // to take drags; both roles share the one thumb rectangle.
        recyclerView.addItemDecoration(scroller);
        recyclerView.addOnItemTouchListener(scroller);
    }

    /**
     * Same as build.
     */
    public void d() {
        build();
    }

    static final class Scroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
        final RecyclerView list;
        final Rect insets;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float density;
        final RectF thumb = new RectF();
        boolean dragging;

        Scroller(RecyclerView list, Rect insets, int color) {
            this.list = list;
            this.insets = insets;
            this.paint.setColor(color);
            this.density = list.getResources().getDisplayMetrics().density;
        }

        /**
         * Fills thumb and returns true, or returns false when there is no room for a track.
         * Example at density 2 with no insets, height 1000, range 3000, extent 1000 and offset
         * 1000: thumbHeight is max(96, 333.3) = 333.3, fraction is 1000/2000 = 0.5, and top is
         * 666.7 × 0.5 = 333.3. The thumb is then 12 px wide and ends 4 px left of the right edge.
         */
        private boolean computeThumb() {
            int range = list.computeVerticalScrollRange();
            int extent = list.computeVerticalScrollExtent();
            int trackTop = insets.top;
            int trackBottom = list.getHeight() - insets.bottom;
            int trackHeight = trackBottom - trackTop;
            // A range of at most twice the extent means the content fits in two screens; for
            // example range 1900 with extent 1000 shows no thumb.
            if (range <= extent * 2 || trackHeight <= 0) {
                return false;
            }
            // The thumb never gets shorter than 48 dp, so long lists still leave something to
            // grab.
            float thumbHeight = Math.max(48 * density, trackHeight * (extent / (float) range));
            float scrollable = range - extent;
            float fraction = scrollable > 0 ? list.computeVerticalScrollOffset() / scrollable : 0f;
            float top = trackTop + (trackHeight - thumbHeight) * fraction;
            float width = 6 * density;
            float right = list.getWidth() - insets.right - 2 * density;
            thumb.set(right - width, top, right, top + thumbHeight);
            return true;
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (computeThumb()) {
                // A corner radius of half the width gives fully round ends.
                canvas.drawRoundRect(thumb, thumb.width() / 2, thumb.width() / 2, paint);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The hit test runs only on ACTION_DOWN; later events of the same gesture reuse
            // dragging, and returning it keeps those events coming to onTouchEvent.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN && computeThumb()) {
                float touchSlop = 16 * density;
                // Horizontally, anything from 16 dp left of the thumb rightwards counts, but the
                // finger must be within the thumb's height.
                dragging = e.getX() >= thumb.left - touchSlop && e.getY() >= thumb.top && e.getY() <= thumb.bottom;
            }
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging) {
                return;
            }
            int action = e.getActionMasked();
            // Lifting or cancelling ends the drag, so the next gesture is hit-tested afresh.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                return;
            }
            int trackTop = insets.top;
            int trackHeight = list.getHeight() - insets.bottom - trackTop;
            if (trackHeight <= 0) {
                return;
            }
            // The finger's position in the track, clamped to 0..1. Example: a track from 0 to
            // 1000, a finger at y 250, range 3000 and extent 1000 give fraction 0.25 and target
            // 500, and scrollBy moves by 500 minus the current offset.
            float fraction = Math.max(0f, Math.min(1f, (e.getY() - trackTop) / trackHeight));
            int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
            int target = Math.round(range * fraction);
            list.scrollBy(0, target - list.computeVerticalScrollOffset());
            // Redraws, so onDrawOver places the thumb at the new offset.
            list.invalidate();
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
