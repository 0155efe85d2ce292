/*
 * The constructor sets up all shared machinery: a started HandlerThread with a Handler on its
 * looper, a main-thread Handler, and one single-thread executor. Several fields are aliases for
 * these same objects: loopHandler is handler, detailExecutor is executor, and updates is
 * processes. The LiveData subclass sets observing as observers come and go. Memory details reach
 * memoryDetails through handleResults, which stores them with applyMemoryStats and then clears
 * detailInFlight. memoryDetails is written under its own monitor, so readers must synchronize on
 * it too.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Samples the running processes through the Shizuku service once a second on its own thread
 * (BackgroundTask kind 18) while running, and publishes each pass's rows (ArrayListHolder of
 * ProcessEntry) in updates. Memory details per pid are refreshed at most every 30 seconds on
 * detailExecutor. Samples arriving while nothing observes updates are dropped.
 */
public final class ProcessSampler {
    public final Context context;
    public final PackageManager packageManager;
    public final HandlerThread thread;
    public final Handler handler;
    public final Handler loopHandler;
    public final Handler mainHandler;
    public final ExecutorService executor;
    public final ExecutorService detailExecutor;
    public final AtomicBoolean detailInFlight = new AtomicBoolean(false);
    public final AtomicBoolean sampling = new AtomicBoolean(false);
    // pid -> ProcessMemoryInfo of the last memory details.
    public final SparseArray memoryDetails = new SparseArray();
    // uid -> importance of the uid's most important process, rebuilt on every pass.
    public final SparseIntArray uidValues = new SparseIntArray();
    // uid -> AppInfo4 (label and icon), kept across passes.
    public final SparseArray appInfoCache = new SparseArray();
    public final MutableLiveData processes;
    public final MutableLiveData updates;
    public volatile boolean running;
    public volatile boolean refreshRequested;
    public volatile boolean observing;
    public volatile boolean needsInitialDetails = true;
    public volatile long lastDetailRefresh;

    public ProcessSampler(Context context) {
        // The application context is kept, so the sampler does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
        this.thread = new HandlerThread("ProcSampler2");
        // Started before getLooper is called, because getLooper returns null for a thread that is
        // not running.
        this.thread.start();
        this.handler = new Handler(thread.getLooper());
        this.loopHandler = this.handler;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        // The same object as executor, so detail refreshes queue behind other work on it and never
        // run in parallel with it.
        this.detailExecutor = this.executor;
        this.processes = new MutableLiveData() {
            @Override
            protected void onActive() {
                // onActive and onInactive fire when the first active observer arrives and when the
                // last one leaves, so observing tells whether anyone is watching.
                observing = true;
            }

            @Override
            protected void onInactive() {
                observing = false;
            }
        };
        this.updates = this.processes;
    }

    /** The pids of a sample, in order. */
    public static int[] collectPids(List list) {
        int[] pids = new int[list.size()];
        for (int i = 0; i < pids.length; i++) {
            CacheEntryParcel entry = (CacheEntryParcel) list.get(i);
            // A null entry gives pid 0, which keeps the indexes aligned with the list.
            pids[i] = entry == null ? 0 : entry.pid;
        }
        return pids;
    }

    /**
     * Stores the memory details of the sampled pids (a null list keeps the old ones) and notes the
     * time, so the next refresh waits 30 seconds.
     */
    public final void applyMemoryStats(List stats, int[] pids) {
        if (stats != null) {
            synchronized (memoryDetails) {
                for (Object item : stats) {
                    ProcessMemoryInfo info = (ProcessMemoryInfo) item;
                    if (info != null) {
                        // A later entry for the same pid replaces the earlier one; null items are
                        // skipped.
                        memoryDetails.put(info.pid, info);
                    }
                }
            }
        }
        // Set even when stats is null, so a pass that brought no details still counts as a refresh
        // for the 30-second spacing.
        lastDetailRefresh = System.currentTimeMillis();
    }

    /** Result of a background memory refresh: the same as applyMemoryStats. */
    public final void handleResults(List results, int[] pids) {
        applyMemoryStats(results, pids);
        // Cleared only after the details and the time are stored, so whatever checks the flag next
        // also sees them.
        detailInFlight.set(false);
    }
}
