/*
 * Tracks leases in two concurrent maps, normalized path to key and key to entry, so a path lookup
 * takes two hops. A break message is applied only when its 16-bit epoch is newer or zero. Applying
 * it drops the entry's cached items and handle, records the new state and, when flag bit 0 is set,
 * sends an acknowledgement. close stops the single-thread executor, releases every held handle and
 * empties both maps.
 */
package unnamed;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class LeaseManager implements Closeable {
    public static final za2 LOG = bb2.b(LeaseManager.class);
    public final ConcurrentHashMap<LeaseKey, LeaseEntry> leasesByKey = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, LeaseKey> keysByPath = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 2));
    public final AtomicInteger breakCount = new AtomicInteger(0);

    /**
     * Null maps to the empty string. Slashes become backslashes and text is lower-cased with
     * Locale.ROOT, so keys ignore the device locale: "Dir/File.TXT" becomes "dir\file.txt".
     */
    public static String normalizePath(String str) {
        if (str == null) {
            return "";
        }
        return str.replace('/', '\\').toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null when the path has no key or the key has no entry.
     */
    public final LeaseEntry findLeaseByPath(String str) {
        LeaseKey leaseKey = this.keysByPath.get(normalizePath(str));
        if (leaseKey == null) {
            return null;
        }
        return this.leasesByKey.get(leaseKey);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // shutdownNow interrupts running work and drops queued tasks before the handles are
        // released.
        this.executor.shutdownNow();
        Iterator<LeaseEntry> it = this.leasesByKey.values().iterator();
        while (it.hasNext()) {
            LeaseHandle leaseHandle = it.next().handle;
            if (leaseHandle != null) {
                leaseHandle.release();
            }
        }
        this.leasesByKey.clear();
        this.keysByPath.clear();
    }

    public final void onLeaseBreak(LeaseBreakMessage leaseBreakMessage) {
        LeaseEntry leaseEntry = this.leasesByKey.get(leaseBreakMessage.key);
        if (leaseEntry == null) {
            LOG.A("Lease break for unknown key {}, ignoring", leaseBreakMessage.key);
            return;
        }
        // Wrap-around aware distance between the 16-bit epochs; -1 when the new one is older
        int newEpoch = leaseBreakMessage.epoch;
        int storedEpoch = leaseEntry.epoch;
        int distance = -1;
        if (newEpoch != storedEpoch) {
            if (newEpoch > storedEpoch) {
                distance = newEpoch - storedEpoch;
            } else if (storedEpoch - newEpoch > 32767) {
                // Example: stored 65530, new 3 differ by 65527 > 32767, so distance = 3 + 65536 -
                // 65530 = 9, counted as newer; stored 10, new 5 differ by only 5, so distance
                // stays -1.
                distance = (newEpoch + 65536) - storedEpoch;
            }
        } else {
            distance = 0;
        }
        int breakEpoch = leaseBreakMessage.epoch;
        // An epoch of 0 skips this staleness check and, below, leaves the stored epoch unchanged.
        if (breakEpoch != 0 && distance <= 0) {
            LOG.g("Stale lease break (newEpoch {} <= stored {}), ignoring", breakEpoch, leaseEntry.epoch);
            return;
        }
        // The handle is detached from the entry before release, so the entry never keeps a
        // released handle.
        leaseEntry.entries.items.clear();
        LeaseHandle leaseHandle = leaseEntry.handle;
        leaseEntry.handle = null;
        if (leaseHandle != null) {
            leaseHandle.release();
        }
        // Per-entry break count; breakCount below is the total across all entries.
        leaseEntry.breaks.incrementAndGet();
        leaseEntry.state = leaseBreakMessage.state;
        int updatedEpoch = leaseBreakMessage.epoch;
        if (updatedEpoch != 0) {
            leaseEntry.epoch = updatedEpoch;
        }
        leaseEntry.broken = true;
        // Acknowledges only when flag bit 0 is set and the entry has a channel; the ack carries
        // the new state from the message.
        if ((leaseBreakMessage.flags & 1L) != 0L && leaseEntry.ackChannel != null) {
            LeaseAckMessage leaseAckMessage = new LeaseAckMessage(leaseEntry.owner, leaseEntry.ackChannel.target, leaseEntry.client, leaseBreakMessage.key, leaseBreakMessage.state);
            leaseEntry.ackChannel.send(leaseAckMessage);
            LOG.g("Acknowledged lease break for {} -> state {}", leaseBreakMessage.key, leaseBreakMessage.state);
        }
        this.breakCount.incrementAndGet();
    }
}
