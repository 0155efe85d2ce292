/*
 * Gives Comparator.comparingInt the pid of each ProcessStat; every compared value must be a
 * ProcessStat or the cast throws.
 */
package unnamed;

import java.util.function.ToIntFunction;

/**
 * An int sort key of a task manager row. Kind 3: a process's pid, so the processes of one uid
 * are listed in start order.
 */
public final class SortKeyInt implements ToIntFunction {
    public final byte kind;

    public SortKeyInt(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object value) {
        return ((ProcessStat) value).pid;
    }
}
