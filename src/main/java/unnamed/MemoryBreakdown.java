/*
 * An immutable holder of three totals, set once by the constructor; it does no summing itself.
 */
package unnamed;

/** Summed heap figures of a uid's processes, in KB: Java heap, native heap and graphics. */
public final class MemoryBreakdown {
    public final int javaHeap;
    public final int nativeHeap;
    public final int graphics;

    public MemoryBreakdown(int javaHeap, int nativeHeap, int graphics) {
        this.javaHeap = javaHeap;
        this.nativeHeap = nativeHeap;
        this.graphics = graphics;
    }
}
