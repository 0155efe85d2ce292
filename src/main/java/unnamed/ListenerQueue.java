/*
 * Collects listeners under the instance lock. deliver takes a snapshot and clears the list, then
 * calls each entry outside the lock, so an entry can add listeners without blocking on it.
 */
package unnamed;

import java.util.ArrayList;

/** The listeners of a KeysTask, each told the outcome once. */
public final class ListenerQueue {
    public interface Entry {
        void deliver(KeysTask task);
    }

    public final ArrayList<Entry> entries = new ArrayList<>();

    public synchronized void add(Entry entry) {
        entries.add(entry);
    }

    public void deliver(KeysTask task) {
        ArrayList<Entry> pending;
        synchronized (this) {
            pending = new ArrayList<>(entries);
            entries.clear();
        }
        for (Entry entry : pending) {
            entry.deliver(task);
        }
    }
}
