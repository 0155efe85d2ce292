/*
 * Immutable pair of a ratio and a count; the constructor takes ratio first.
 */
package unnamed;

public final class ScaleStep {
    public final int count;
    public final float ratio;

    public ScaleStep(float ratio, int count) {
        this.count = count;
        this.ratio = ratio;
    }
}
