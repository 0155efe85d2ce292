/*
 * Returns a finished PoolEntry to the shared static PoolEntry.pool and ignores segment.
 */
package unnamed;

import java.util.ArrayDeque;

public final class PoolReleaser extends BasePool {
    public PoolReleaser(long size) {
        super(size);
    }

    @Override
    public final void release(Object token, Object segment) {
        PoolEntry entry = (PoolEntry) token;
        // Throws NullPointerException on a null token before the pool is touched.
        entry.getClass();
        ArrayDeque pool = PoolEntry.pool;
        // The deque is shared by every releaser and ArrayDeque has no locking of its own, so each
        // offer locks on it.
        synchronized (pool) {
            pool.offer(entry);
        }
    }
}
