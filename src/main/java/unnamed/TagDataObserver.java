/*
 * Watches the Room table "tagdata" plus any extra table names passed in, and reacts to an
 * invalidation by posting one delayed refresh task on the given handler. The shared AtomicBoolean
 * debounces these posts. Once it is true, later invalidations post nothing until something sets it
 * back to false.
 */
package unnamed;

import android.os.Handler;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TagDataObserver extends InvalidationTracker.Observer {
    public final Handler handler;
    public final AtomicBoolean scheduled;
    public final Runnable refreshTask;

    public TagDataObserver(String[] strArr, AtomicBoolean pendingFlag, Handler handler, Runnable updateTask) {
        super(buildTableNames(strArr));
        this.scheduled = pendingFlag;
        this.handler = handler;
        this.refreshTask = updateTask;
    }

    /**
     * Puts "tagdata" first and then the given names. For example, {"apps"} gives {"tagdata",
     * "apps"}, and an empty array gives just {"tagdata"}.
     */
    private static String[] buildTableNames(String[] tables) {
        ArrayList result = new ArrayList(2);
        result.add("tagdata");
        if (tables.length > 0) {
            result.ensureCapacity(result.size() + tables.length);
            Collections.addAll(result, tables);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    @Override
    public final void onInvalidated(Set<String> set) {
        // compareAndSet lets only the first of several quick invalidations post the task, which
        // runs 1.5 seconds later.
        if (this.scheduled.compareAndSet(false, true)) {
            this.handler.postDelayed(this.refreshTask, 1500L);
        }
    }
}
