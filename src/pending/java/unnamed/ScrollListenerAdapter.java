/*
 * Scroll listener whose mode byte picks one behaviour for the target object. Mode 0 updates a fast
 * scroller's thumbs and state, 1 tracks whether a recycler is scrolling, 2 runs an action on every
 * scroll, and 3 loads more search results near the end of the list. Other events are ignored.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.search.SearchFragment;
import flar2.appdashboard.utils.OrientationAwareRecyclerView;

public final class ScrollListenerAdapter extends ScrollListenerBase {
    public final byte mode;
    public final Object target;

    public ScrollListenerAdapter(Object target, byte mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (mode) {
            case 0:
                g91 fastScroller = (g91) target;
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int i = fastScroller.minThumbLength;
                int computeVerticalScrollRange = fastScroller.recyclerView.computeVerticalScrollRange();
                int i2 = fastScroller.trackHeight;
                // A bar is needed only when the content exceeds the track and the track is at
                // least the minimum thumb length.
                fastScroller.verticalNeeded = computeVerticalScrollRange - i2 > 0 && i2 >= i;
                boolean z = false;
                int computeHorizontalScrollRange = fastScroller.recyclerView.computeHorizontalScrollRange();
                int i3 = fastScroller.trackWidth;
                if (computeHorizontalScrollRange - i3 > 0 && i3 >= i) {
                    z = true;
                }
                fastScroller.horizontalNeeded = z;
                boolean z2 = fastScroller.verticalNeeded;
                // With neither bar needed, the scroller goes to state 0, and setState is skipped
                // when it is already there.
                if (!z2 && !z) {
                    if (fastScroller.state != 0) {
                        fastScroller.setState(0);
                        return;
                    }
                    return;
                }
                if (z2) {
                    float f = computeVerticalScrollOffset;
                    float f2 = i2;
                    // The offset maps the centre of the visible window onto the track, and the
                    // length is the track's share of the range. Example: range 2000, track 500 and
                    // scroll offset 300 give (250+300)*500/2000 = 137, and a length of min(500,
                    // 250000/2000) = 125.
                    fastScroller.verticalOffset = (int) (((f2 / 2.0f) + f) * f2 / computeVerticalScrollRange);
                    fastScroller.verticalLength = Math.min(i2, (i2 * i2) / computeVerticalScrollRange);
                }
                if (fastScroller.horizontalNeeded) {
                    float f3 = computeHorizontalScrollOffset;
                    float f4 = i3;
                    fastScroller.horizontalOffset = (int) (((f4 / 2.0f) + f3) * f4 / computeHorizontalScrollRange);
                    fastScroller.horizontalLength = Math.min(i3, (i3 * i3) / computeHorizontalScrollRange);
                }
                int i4 = fastScroller.state;
                // States 0 and 1 become 1, and any other state is left unchanged.
                if (i4 == 0 || i4 == 1) {
                    fastScroller.setState(1);
                    return;
                }
                return;
            case 2:
                ((Action) target).run();
                return;
            case 3:
                SearchFragment searchFragment = (SearchFragment) this.target;
                // Only downward scrolls (dy > 0) count, and nothing happens while a load is
                // running or when no more results are available.
                if (dy <= 0 || searchFragment.loadingMore || !searchFragment.scrollHelper.hasMore) {
                    return;
                }
                int itemCount = searchFragment.layoutManager.getItemCount();
                int findLastVisibleItemPosition = searchFragment.layoutManager.findLastVisibleItemPosition();
                // Loads once the last visible position is within six of the end. With 40 items,
                // position 34 triggers a load and 33 does not, and an empty list never does.
                if (itemCount <= 0 || findLastVisibleItemPosition < itemCount - 6) {
                    return;
                }
                searchFragment.loadMore();
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (mode) {
            // Newstate 0 is SCROLL_STATE_IDLE, so the flag stays true while the list is dragged or
            // settling.
            case 1:
                ((OrientationAwareRecyclerView) this.target).scrolling = newState != 0;
                return;
            default:
                return;
        }
    }
}
