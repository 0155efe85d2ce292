/*
 * Holds one timeout's data: a fixed priority plus a mutable limit, index, owner and started and
 * stopped flags. clone copies every field into a new record that refers to the same owner.
 * getActiveLimit yields limit only while started and not stopped, otherwise Integer.MAX_VALUE; for
 * example, limit 5000, started and then stopped, gives Integer.MAX_VALUE.
 */
package unnamed;

import java.io.Serializable;

public final class TimeoutRecord implements Serializable, Cloneable {
    public final int priority;
    public TimeoutOwner owner;
    public int limit;
    public int index;
    public boolean started;
    public boolean stopped;

    public TimeoutRecord(int priority) {
        this.priority = priority;
        this.started = false;
        this.stopped = false;
    }

    public TimeoutRecord(int priority, int limit, int index, boolean started, boolean stopped, TimeoutOwner owner) {
        this.priority = priority;
        this.limit = limit;
        this.index = index;
        this.started = started;
        this.stopped = stopped;
        this.owner = owner;
    }

    @Override
    public final TimeoutRecord clone() {
        TimeoutRecord copy = new TimeoutRecord(this.priority);
        copy.owner = this.owner;
        copy.limit = this.limit;
        copy.index = this.index;
        copy.started = this.started;
        copy.stopped = this.stopped;
        return copy;
    }

    public final int getActiveLimit() {
        return this.started && !this.stopped ? this.limit : Integer.MAX_VALUE;
    }
}
