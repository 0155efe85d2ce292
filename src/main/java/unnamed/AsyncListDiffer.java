/*
 * Keeps a list for a RecyclerView adapter and turns each new submission into insert, remove, move
 * and change calls on a ListUpdateCallback. The first list and a null list are applied at once on
 * the calling thread. Any other change is diffed on a background executor, and the result is
 * posted to the main thread. Each submission takes a new generation number, and a finished diff is
 * applied only if its number is still the latest, so a slow diff cannot overwrite a newer list.
 * submitList and the posted result both write the fields without locking, so calls belong on the
 * main thread.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncListDiffer {
    public final androidx.recyclerview.widget.ListUpdateCallback updateCallback;
    public final androidx.recyclerview.widget.AsyncDifferConfig config;
    /**
     * The list last applied, as submitted. It is null before the first list and after a null
     * submission.
     */
    public List submittedList;
    /**
     * An unmodifiable view of submittedList, or the empty list. Being a view, it still shows later
     * changes made to the submitted list itself.
     */
    public List readOnlyList;

    /** The current list, read-only. */
    public List getCurrentList() {
        return readOnlyList;
    }

    // Posts diff results to the main thread.
    public static final Executor defaultCallback = new MainThreadExecutor();
    /**
     * Always the shared main-thread executor in this class.
     */
    public final Executor callback;
    /**
     * Raised on every submitList; a pending diff compares its own number against it before
     * applying.
     */
    public int maxScheduledGeneration;

    public final CopyOnWriteArrayList listeners;

    public AsyncListDiffer(androidx.recyclerview.widget.RecyclerView.Adapter adapter, androidx.recyclerview.widget.DiffUtil.ItemCallback diffCallback) {
        // Wraps the adapter's notify calls and diffs on the shared two-thread pool.
        this(new androidx.recyclerview.widget.AdapterListUpdateCallback(adapter),
                new androidx.recyclerview.widget.AsyncDifferConfig.Builder(diffCallback).setBackgroundThreadExecutor(getSharedExecutor()).build());
    }

    public AsyncListDiffer(androidx.recyclerview.widget.ListUpdateCallback updateCallback, androidx.recyclerview.widget.AsyncDifferConfig config) {
        this.listeners = new CopyOnWriteArrayList();
        this.readOnlyList = Collections.EMPTY_LIST;
        this.updateCallback = updateCallback;
        this.config = config;
        this.callback = defaultCallback;
    }

    public final void notifyListeners() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ChangeListener listener = (ChangeListener) it.next();
            Object owner = listener.owner;
        }
    }

    public final void submitList(final List newList) {
        // Incremented before the identity check, so resubmitting the current list still drops a
        // diff that is already running.
        final int generation = ++maxScheduledGeneration;

        List oldList = submittedList;
        if (newList == oldList) {
            return;
        }

        // A null list clears the current one without diffing.
        if (newList == null) {
            // oldList is non-null here, since a null old list equals the null new list and
            // returned above.
            int countRemoved = oldList.size();
            submittedList = null;
            readOnlyList = Collections.EMPTY_LIST;
            updateCallback.onRemoved(0, countRemoved);
            notifyListeners();
            return;
        }

        // There is nothing to diff against, so every row is an insert; a first list of 5 gives
        // onInserted(0, 5).
        if (oldList == null) {
            submittedList = newList;
            readOnlyList = Collections.unmodifiableList(newList);
            updateCallback.onInserted(0, newList.size());
            notifyListeners();
            return;
        }

        // The diff reads oldList and newList on another thread, so neither should change until the
        // result is applied.
        config.getBackgroundThreadExecutor().execute(new DiffRunnable(this, oldList, newList, generation));
    }

    // Lazily creates the shared two-thread pool used for diffing
    private static ExecutorService getSharedExecutor() {
        // The lock serializes the first creation, so all differs share one pool.
        synchronized (PackageUtils.lock) {
            ExecutorService executorService = PackageUtils.executor;
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(2);
                PackageUtils.executor = executorService;
            }
            return executorService;
        }
    }

    static final class MainThreadExecutor implements Executor {
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Runs the command later on the main looper, never inline.
            handler.post(command);
        }
    }

    // Diffs the old and new list off the main thread, then hands the result to the main thread,
    // where it is applied only if no newer list was submitted meanwhile.
    static final class DiffRunnable implements Runnable {
        final AsyncListDiffer differ;
        final List oldList;
        final List newList;
        final int generation;

        DiffRunnable(AsyncListDiffer differ, List oldList, List newList, int generation) {
            this.differ = differ;
            this.oldList = oldList;
            this.newList = newList;
            this.generation = generation;
        }

        @Override
        public void run() {
            final androidx.recyclerview.widget.DiffUtil.ItemCallback itemCallback = differ.config.getDiffCallback();
            final androidx.recyclerview.widget.DiffUtil.DiffResult result = androidx.recyclerview.widget.DiffUtil.calculateDiff(
                    new androidx.recyclerview.widget.DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return oldList.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newList.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldPos, int newPos) {
                            Object a = oldList.get(oldPos);
                            Object b = newList.get(newPos);
                            // Null elements are allowed: two nulls match and a null never matches
                            // a non-null. The item callback only ever sees non-null items.
                            if (a != null && b != null) {
                                return itemCallback.areItemsTheSame(a, b);
                            }
                            return a == null && b == null;
                        }

                        @Override
                        public boolean areContentsTheSame(int oldPos, int newPos) {
                            Object a = oldList.get(oldPos);
                            Object b = newList.get(newPos);
                            if (a != null && b != null) {
                                return itemCallback.areContentsTheSame(a, b);
                            }
                            return a == null && b == null;
                        }

                        @Override
                        public Object getChangePayload(int oldPos, int newPos) {
                            Object a = oldList.get(oldPos);
                            Object b = newList.get(newPos);
                            if (a != null && b != null) {
                                return itemCallback.getChangePayload(a, b);
                            }
                            // No payload for null items, which means a full rebind.
                            return null;
                        }
                    });
            differ.callback.execute(() -> {
                // A newer submitList raised the counter, so this result is stale and is dropped.
                if (differ.maxScheduledGeneration == generation) {
                    differ.submittedList = newList;
                    differ.readOnlyList = Collections.unmodifiableList(newList);
                    // The lists are swapped before dispatch, so the adapter reads the new list
                    // during the notify calls.
                    result.dispatchUpdatesTo(differ.updateCallback);
                    differ.notifyListeners();
                }
            });
        }
    }
}
