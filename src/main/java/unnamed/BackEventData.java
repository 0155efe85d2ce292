/*
 * Immutable value for one back-gesture sample: the edge the swipe started from, its progress, the
 * touch position and the frame time. Equality and hashing both use all five fields, so two samples
 * match only when every field matches.
 */
package unnamed;

public final class BackEventData {
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;
    public final long frameTimeMillis;

    /**
     * Parameter order differs from field order: swipeEdge comes first, then progress, so
     * positional calls must follow this signature.
     */
    public BackEventData(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        BackEventData that = (BackEventData) other;
        // The float fields are compared as primitives with !=, not with Float.compare.
        if (touchX != that.touchX || touchY != that.touchY || progress != that.progress)
            return false;
        if (swipeEdge != that.swipeEdge) return false;
        return frameTimeMillis == that.frameTimeMillis;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiplier of 31, in the order touchX, touchY, progress,
        // swipeEdge, frameTimeMillis.
        int result = Float.hashCode(touchX);
        result = 31 * result + Float.hashCode(touchY);
        result = 31 * result + Float.hashCode(progress);
        result = 31 * result + Integer.hashCode(swipeEdge);
        return 31 * result + Long.hashCode(frameTimeMillis);
    }

    @Override
    public String toString() {
        return "NavigationEvent(touchX=" +
                touchX + ", touchY=" +
                touchY + ", progress=" +
                progress + ", swipeEdge=" +
                swipeEdge + ", frameTimeMillis=" +
                frameTimeMillis + ')';
    }
}
