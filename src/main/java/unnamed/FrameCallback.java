/*
 * Receives float progress through accept, reports a float through getProgress, and is released by
 * dispose.
 */
package unnamed;

public interface FrameCallback {
    void dispose();

    boolean accept(float progress);

    float getProgress();
}
