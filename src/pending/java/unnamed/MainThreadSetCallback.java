/*
 * Room invalidation observer that ignores which of its tables changed. On any invalidation, it
 * runs a BackgroundTask of kind 24 for its TagCursor on the main thread.
 */
package unnamed;

import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.InvalidationTracker;

import java.util.Set;

public final class MainThreadSetCallback extends InvalidationTracker.Observer {
    public final TagCursor callback;

    public MainThreadSetCallback(String[] tables, TagCursor callback) {
        super(tables);
        this.callback = callback;
    }

    @Override
    public final void onInvalidated(Set<String> tables) {
        ArchTaskExecutor dispatcher = ArchTaskExecutor.getInstance();
        // A new task is built for each invalidation.
        BackgroundTask task = new BackgroundTask(this.callback, (byte) 24);
        // run right away on the main thread, otherwise post it there
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            dispatcher.postToMainThread(task);
        }
    }
}
