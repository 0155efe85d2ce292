package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Bounded pool of reusable {@link LongBlock} instances; buffers are zeroed when
 * taken out and when handed back.
 */
public final class BufferPool {
    public final ArrayList buffers;
    public int maxSize;

    /**
     * maxSize stays 0 here and in the list constructor, so release never retains a buffer.
     */
    public BufferPool() {
        this.buffers = new ArrayList();
    }

    /**
     * @param maxSize maximum number of buffers to retain
     */
    public BufferPool(int maxSize) {
        this.maxSize = maxSize;
        this.buffers = new ArrayList(maxSize);
    }

    public BufferPool(ArrayList buffers) {
        this.buffers = buffers;
    }

    /**
     * Pop a buffer from the pool, or allocate a fresh one if the pool is empty.
     */
    public LongBlock acquire() {
        LongBlock buffer;

        synchronized(this.buffers) {
            if(!this.buffers.isEmpty()) {
                ArrayList arrayList = this.buffers;
                int finalSize = arrayList.size();
                // Taking from the end makes reuse LIFO and each removal O(1).
                buffer = (LongBlock) arrayList.remove(finalSize - 1);
            } else {
                buffer = null;
            }
        }
        if(buffer == null) {
            return new LongBlock();
        } else {
            // Zeroing happens outside the lock because the popped buffer is no longer shared.
            Arrays.fill(buffer.values, 0L);
            return buffer;
        }
    }

    /**
     * Return a buffer to the pool. The buffer is zeroed first. Buffers that arrive while
     * the pool is already at capacity are not kept.
     */
    public void release(LongBlock buffer) {
        Arrays.fill(buffer.values, 0L);
        synchronized(this.buffers) {
            if(this.buffers.size() < this.maxSize) {
                this.buffers.add(buffer);
            }
        }
    }
}
