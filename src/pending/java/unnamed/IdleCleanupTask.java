/*
 * Task whose value() runs one pass and returns a delay in nanoseconds, or -1. The first
 * constructor builds a cleanup pass over an IdlePool. The second wraps a ValueProducer that is
 * called once per run. The cleanup pass locks each pooled entry in turn and counts the entries in
 * use. It finds the oldest idle entry and the oldest one idle past maxIdleNanos, and evicts at
 * most one entry. The evicted entry's resource is closed outside its lock, and once the pool is
 * empty its cleanup queue is cancelled.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class IdleCleanupTask extends Metric {

    public final byte kind;
    public final Object owner;

    public IdleCleanupTask(IdlePool payloadObj, String tag) {
        super(tag, true);
        this.kind = 0;
        this.owner = payloadObj;
    }

    /**
     * Kind 0 evicts the longest idle entry, or returns the delay until the next check
     * (-1 when nothing is pooled); kind 1 runs the producer once.
     */
    @Override
    public final long value() {
        switch (kind) {
            case 0: {
                final IdlePool state = (IdlePool) owner;
                long now = System.nanoTime();
                long mostUselessCost = state.maxIdleNanos;
                // An idle entry is expired when idleSince is at or before now minus maxIdleNanos.
                // With maxIdleNanos 300 and now 1000 the bound is 701, so 700 is expired and 701
                // is not.
                long earliestTimestamp = now - mostUselessCost + 1;
                long expiredMin = earliestTimestamp;
                PooledEntry expiredEntry = null;
                PooledEntry overflowEntry = null;
                // expiredCount counts every idle entry, not only the expired ones.
                int expiredCount = 0;
                long overflowMin = Long.MAX_VALUE;
                int activeCount = 0;
                for (PooledEntry e : ((ConcurrentLinkedQueue<PooledEntry>) state.entries)) {
                    synchronized (e) {
                        // Entries with calls in use are only counted and never become candidates.
                        if (state.countInUse(e, now) > 0) {
                            activeCount++;
                        } else {
                            long ts = e.idleSince;
                            if (ts < expiredMin) {
                                expiredMin = ts;
                                expiredEntry = e;
                            }
                            expiredCount++;
                            if (ts < overflowMin) {
                                overflowMin = ts;
                                overflowEntry = e;
                            }
                        }
                    }
                }
                // The oldest expired entry wins. With none expired, the oldest idle entry is taken
                // only when more than five are idle, so six idle entries within the limit still
                // lose their oldest.
                PooledEntry candidate = expiredEntry != null ? expiredEntry : (expiredCount > 5 ? overflowEntry : null);
                long candidateTs = expiredEntry != null ? expiredMin : (expiredCount > 5 ? overflowMin : -1L);
                if (candidate != null) {
                    synchronized (candidate) {
                        // Checked again under the lock: if a call started or idleSince changed
                        // since the scan, nothing is evicted and 0 is returned.
                        if (candidate.activeCalls.isEmpty() && candidate.idleSince == candidateTs) {
                            candidate.retired = true;
                            ((ConcurrentLinkedQueue) state.entries).remove(candidate);
                        } else {
                            return 0L;
                        }
                    }
                    IoUtil.closeQuietly(candidate.resource);
                    if (((ConcurrentLinkedQueue) state.entries).isEmpty()) {
                        ((CleanupQueue) state.cleanupQueue).cancelAll();
                    }
                    // After an eviction the next pass is due at once.
                    return 0L;
                } else {
                    if (overflowEntry != null) {
                        // With idle entries but none to evict, wait until the oldest expires: idle
                        // since 800, maxIdleNanos 300 and now 1000 gives 100.
                        return (overflowMin + state.maxIdleNanos) - now;
                    } else {
                        // With only busy entries, wait a full idle period; with an empty pool,
                        // return -1.
                        return activeCount > 0 ? state.maxIdleNanos : -1L;
                    }
                }
            }
            default: {
                ((ValueProducer) owner).getValue();
                return -1L;
            }
        }
    }

    public IdleCleanupTask(String tag, ValueProducer methodRef) {
        super(tag, true);
        this.kind = 1;
        this.owner = methodRef;
    }
}
