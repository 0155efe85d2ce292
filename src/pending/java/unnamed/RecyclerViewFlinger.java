/*
 * Drives RecyclerView scroll animations frame by frame with an OverScroller. fling and
 * animateScroll restart the scroller from origin, set the settling scroll state and call schedule,
 * which posts run on the next animation frame. Each run turns the scroller's movement since the
 * last frame into deltas, offers them to nested scrolling and the view's own scroll, advances any
 * running smooth-scroll action, and feeds leftover motion into edge effects. It then schedules
 * another frame or settles to idle; running and rerunRequested turn schedule calls made during run
 * into one repost at its end.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.WeakHashMap;

public final class RecyclerViewFlinger implements Runnable {
    /**
     * Recreated whenever the interpolator changes, because an OverScroller takes its interpolator
     * only at construction.
     */
    public OverScroller scroller;
    public Interpolator interpolator;
    public final RecyclerView recyclerView;
    public boolean running;
    public boolean rerunRequested;
    /**
     * Scroller position at the previous frame; both reset to 0 when an animation starts at origin,
     * so the first frame's delta equals the scroller's first position.
     */
    public int lastX;
    public int lastY;

    public RecyclerViewFlinger(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        QuinticInterpolator quinticInterpolator = RecyclerView.W3;
        this.interpolator = quinticInterpolator;
        this.running = false;
        this.rerunRequested = false;
        this.scroller = new OverScroller(recyclerView.getContext(), quinticInterpolator);
    }

    public final void fling(int velocityX, int velocityY) {
        RecyclerView recyclerView = this.recyclerView;
        // State 2 is SCROLL_STATE_SETTLING.
        recyclerView.setScrollState(2);
        this.lastY = 0;
        this.lastX = 0;
        
        Interpolator quinticInterpolator = RecyclerView.W3;
        if (this.interpolator != quinticInterpolator) {
            this.interpolator = quinticInterpolator;
            this.scroller = new OverScroller(recyclerView.getContext(), quinticInterpolator);
        }
        // Unbounded limits on both axes leave all clamping to the view's scroll handling rather
        // than the scroller.
        this.scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        schedule();
    }

    public final void schedule() {
        // A post made now would be overridden by run's own ending, so the request is recorded and
        // run reposts once it finishes.
        if (this.running) {
            this.rerunRequested = true;
            return;
        }
        View recyclerView = this.recyclerView;
        // Removing first keeps at most one pending post of this runnable.
        recyclerView.removeCallbacks(this);
        WeakHashMap weakHashMap = ViewCache.registry;
        recyclerView.postOnAnimation(this);
    }

    public final void animateScroll(int dx, int dy, int duration, BaseInterpolator baseInterpolator) {
        Interpolator finalInterpolator;
        RecyclerView recyclerView = this.recyclerView;
        if (duration == Integer.MIN_VALUE) {
            int absDx = Math.abs(dx);
            int absDy = Math.abs(dy);
            boolean horizontal = absDx > absDy;
            int delta = horizontal ? absDx : absDy;
            int screenSize = horizontal ? recyclerView.getWidth() : recyclerView.getHeight();
            // When no duration is given (MIN_VALUE), it grows with distance along the dominant
            // axis (vertical on a tie) relative to that axis's view size: 300 ms plus 300 ms per
            // screen, capped at 2000 ms. Example: dy 600 on a 1200 px tall view gives (0.5 + 1) *
            // 300 = 450 ms; about 5.67 screens or more reach the cap. A zero-size view with
            // nonzero delta divides to infinity and hits the cap; zero delta there gives NaN,
            // which casts to 0 ms.
            duration = Math.min((int) ((((float) delta / (float) screenSize) + 1.0f) * 300.0f), 2000);
        }
        if (baseInterpolator == null) {
            finalInterpolator = RecyclerView.W3;
        } else {
            finalInterpolator = baseInterpolator;
        }
        if (this.interpolator != finalInterpolator) {
            this.interpolator = finalInterpolator;
            this.scroller = new OverScroller(recyclerView.getContext(), finalInterpolator);
        }
        this.lastY = 0;
        this.lastX = 0;
        recyclerView.setScrollState(2);
        this.scroller.startScroll(0, 0, dx, dy, duration);
        schedule();
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        int[] consumed = recyclerView.G3;
        
        // With D2 null the animation is dropped; the running flags and scroll state are left
        // unchanged.
        if (recyclerView.D2 == null) {
            recyclerView.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }

        this.rerunRequested = false;
        // Marks the frame as in progress so schedule calls made by the scroll work below become a
        // single repost at the end.
        this.running = true;
        recyclerView.o();
        OverScroller localScroller = this.scroller;
        
        if (localScroller.computeScrollOffset()) {
            int currX = localScroller.getCurrX();
            int currY = localScroller.getCurrY();
            // Deltas come from absolute scroller positions, e.g. positions 40 then 95 give a step
            // of 55.
            int deltaX = currX - this.lastX;
            int deltaY = currY - this.lastY;
            this.lastX = currX;
            this.lastY = currY;

            int distX = RecyclerView.n(deltaX, recyclerView.Y2, recyclerView.a3, recyclerView.getWidth());
            int distY = RecyclerView.n(deltaY, recyclerView.Z2, recyclerView.b3, recyclerView.getHeight());

            int velocityY = 0;
            int velocityX = 0;

            consumed[0] = 0;
            consumed[1] = 0;
            
            // When u returns true, the amounts it wrote into consumed are taken off before
            // anything else scrolls.
            if (recyclerView.u(distX, distY, 1, consumed, null)) {
                distX -= consumed[0];
                distY -= consumed[1];
            }

            if (recyclerView.getOverScrollMode() != 2) {
                // Skipped when overscroll mode is 2, OVER_SCROLL_NEVER.
                recyclerView.m(distX, distY);
            }

            int innerConsumedX = 0;
            int innerConsumedY = 0;

            if (recyclerView.C2 != null) {
                consumed[0] = 0;
                consumed[1] = 0;
                // h0 reports in consumed how far it scrolled; those amounts are what the view
                // itself moved this frame.
                recyclerView.h0(distX, distY, consumed);

                innerConsumedX = consumed[0];
                innerConsumedY = consumed[1];

                distX -= innerConsumedX;
                distY -= innerConsumedY;

                ScrollAction smoothScroller = recyclerView.D2.scrollAction;
                if (smoothScroller != null && !smoothScroller.pendingInitialRun && smoothScroller.running) {
                    int state = recyclerView.u3.getItemCount();
                    // With no items the smooth scroll stops; a target past the end is clamped to
                    // the last item, e.g. 12 items with target 15 becomes 11, before it is
                    // advanced by the distance just scrolled.
                    if (state == 0) {
                        smoothScroller.stop();
                    } else if (smoothScroller.targetPosition >= state) {
                        smoothScroller.targetPosition = state - 1;
                        smoothScroller.onAnimation(innerConsumedX, innerConsumedY);
                    } else {
                        smoothScroller.onAnimation(innerConsumedX, innerConsumedY);
                    }
                }
            }

            if (!recyclerView.F2.isEmpty()) {
                recyclerView.invalidate();
            }

            consumed[0] = 0;
            consumed[1] = 0;
            // What v leaves in consumed is taken off the remaining distance; velocityX and
            // velocityY hold those leftover distances, and only their signs are used below, as the
            // direction of an edge that was hit.
            recyclerView.v(innerConsumedX, innerConsumedY, distX, distY, null, 1, consumed);

            velocityX = distX - consumed[0];
            velocityY = distY - consumed[1];

            if (innerConsumedX != 0 || innerConsumedY != 0) {
                recyclerView.w(innerConsumedX, innerConsumedY);
            }

            boolean awakened = RecyclerView.c(recyclerView);
            if (!awakened) {
                recyclerView.invalidate();
            }

            boolean endOfScrollReachedX = localScroller.getCurrX() == localScroller.getFinalX();
            boolean endOfScrollReachedY = localScroller.getCurrY() == localScroller.getFinalY();
            // The scroll ends when the scroller is finished, or when each axis has either reached
            // its final position or had motion left over this frame.
            boolean isEndOfScroll = localScroller.isFinished() || ((endOfScrollReachedX || velocityX != 0) && (endOfScrollReachedY || velocityY != 0));

            ScrollAction smoothScroller = recyclerView.D2.scrollAction;
            if ((smoothScroller == null || !smoothScroller.pendingInitialRun) && isEndOfScroll) {
                if (recyclerView.getOverScrollMode() != 2) {
                    // The leftover's direction chooses the edge, while the scroller's overall
                    // current velocity gives the magnitude for both axes, e.g. leftover x of -5 at
                    // velocity 3000 gives Y2.onAbsorb(3000); an effect still running is not
                    // absorbed again.
                    int currVel = (int) localScroller.getCurrVelocity();
                    int edgeXVel = 0;
                    int edgeYVel = 0;

                    if (velocityX < 0) {
                        edgeXVel = -currVel;
                    } else if (velocityX > 0) {
                        edgeXVel = currVel;
                    }

                    if (velocityY < 0) {
                        edgeYVel = -currVel;
                    } else if (velocityY > 0) {
                        edgeYVel = currVel;
                    }

                    if (edgeXVel < 0) {
                        recyclerView.y();
                        if (recyclerView.Y2.isFinished()) {
                            recyclerView.Y2.onAbsorb(-edgeXVel);
                        }
                    } else if (edgeXVel > 0) {
                        recyclerView.z();
                        if (recyclerView.a3.isFinished()) {
                            recyclerView.a3.onAbsorb(edgeXVel);
                        }
                    }

                    if (edgeYVel < 0) {
                        recyclerView.A();
                        if (recyclerView.Z2.isFinished()) {
                            recyclerView.Z2.onAbsorb(-edgeYVel);
                        }
                    } else if (edgeYVel > 0) {
                        recyclerView.x();
                        if (recyclerView.b3.isFinished()) {
                            recyclerView.b3.onAbsorb(edgeYVel);
                        }
                    }

                    if (edgeXVel != 0 || edgeYVel != 0) {
                        recyclerView.postInvalidateOnAnimation();
                    }
                }

                if (RecyclerView.U3) {
                    // With U3 set, once the scroll ends the position array in t3 is filled with -1
                    // and its count zeroed.
                    Reader2 reader2 = recyclerView.t3;
                    int[] positions = (int[]) reader2.positions;
                    if (positions != null) {
                        Arrays.fill(positions, -1);
                    }
                    reader2.count = 0;
                }
            } else {
                // Not ended: the next frame is scheduled and, when s3 exists, schedulePrefetch
                // gets this frame's consumed amounts.
                schedule();
                ScrollPrefetcher prefetcher = recyclerView.s3;
                if (prefetcher != null) {
                    prefetcher.schedulePrefetch(recyclerView, innerConsumedX, innerConsumedY);
                }
            }

            if (Build.VERSION.SDK_INT >= 35) {
                // Reports the scroller's speed as the view's frame content velocity on API 35 and
                // later.
                VelocityCompat.setFrameContentVelocity(recyclerView, Math.abs(localScroller.getCurrVelocity()));
            }
        }

        ScrollAction smoothScroller = recyclerView.D2.scrollAction;
        // A smooth-scroll action still waiting for its first run gets it with zero distance, even
        // when the scroller produced no movement this frame.
        if (smoothScroller != null && smoothScroller.pendingInitialRun) {
            smoothScroller.onAnimation(0, 0);
        }

        this.running = false;
        // A schedule call during this frame reposts now; otherwise the scroll returns to state 0,
        // SCROLL_STATE_IDLE, and p0(1) is called.
        if (this.rerunRequested) {
            recyclerView.removeCallbacks(this);
            WeakHashMap weakHashMap = ViewCache.registry;
            recyclerView.postOnAnimation(this);
        } else {
            recyclerView.setScrollState(0);
            recyclerView.p0(1);
        }
    }
}
