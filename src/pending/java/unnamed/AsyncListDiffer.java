package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the submitted list plus a read-only view of it; every list after the first is diffed on a
 * shared executor.
 */
public final class AsyncListDiffer {
    public final RangeState updateCallback;
    public final AnimatedHost config;
    public List submittedList;
    public List readOnlyList;

    /** The current list, read-only. */
    public List getCurrentList() {
        return readOnlyList;
    }

    public static final NoopListCallback defaultCallback = new NoopListCallback();
    public final NoopListCallback callback;
    public int maxScheduledGeneration;

    public final CopyOnWriteArrayList listeners;

    public AsyncListDiffer(BaseRecyclerAdapter adapter, ViewTypeKey diffCallback) {
        this(new RangeState(adapter, (byte) 5),
                new AnimatedHost(getSharedExecutor(), diffCallback, (byte) 12));
    }

    public AsyncListDiffer(RangeState updateCallback, AnimatedHost config) {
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
            AppListAdapter2 adapter = listener.adapter;
        }
    }

    public final void submitList(final List newList) {
        // The generation grows on every call, even an ignored one, so each submission gets a
        // higher number than the one before.
        final int generation = ++maxScheduledGeneration;

        List oldList = submittedList;
        // Same reference: nothing to diff, no notification.
        if (newList == oldList) {
            return;
        }

        // submittedList starts null, so the first non-null list is inserted whole without diffing.
        if (oldList == null) {
            submittedList = newList;
            readOnlyList = Collections.unmodifiableList(newList);
            updateCallback.notifyInserted(0, newList.size());
            notifyListeners();
            return;
        }

        ((Executor) config.executor).execute(new DiffRunnable(this, oldList, newList, generation));
    }

    // Lazily creates the shared two-thread pool used for diffing
    private static ExecutorService getSharedExecutor() {
        // The lock keeps concurrent first callers from each creating a pool.
        synchronized (PackageUtils.lock) {
            ExecutorService executorService = PackageUtils.executor;
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(2);
                PackageUtils.executor = executorService;
            }
            return executorService;
        }
    }
}
