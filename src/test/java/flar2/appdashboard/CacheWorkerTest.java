/*
 * Checks CacheWorker's decision to clear the cache by faking the app's StorageStats, running the
 * worker through WorkManager under Robolectric, and then checking whether a file placed in the
 * cache directory survives. setUp creates the file, runWithCacheBytes registers the stats, and
 * run() enqueues the work and polls it until it finishes.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CacheWorker, run by WorkManager as the app schedules it, clears the app's cache past 100 MB. */
@RunWith(RobolectricTestRunner.class)
public class CacheWorkerTest {
    private Context context;
    private File cacheFile;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The path is nested, so the parent directory is made first; createNewFile must return
        // true, which proves each test starts with a newly created file.
        cacheFile = new File(context.getCacheDir(), "thumbs/icon.png");
        cacheFile.getParentFile().mkdirs();
        assertTrue(cacheFile.createNewFile());
    }

    /**
     * Stats are registered for the app's own storage volume, package name and current user; the
     * third test registers none, so the worker's stats lookup fails.
     */
    private WorkInfo.State runWithCacheBytes(long cacheBytes) throws Exception {
        ApplicationInfo app = context.getPackageManager().getApplicationInfo("flar2.appdashboard", 0);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        shadowOf(context.getSystemService(StorageStatsManager.class))
                .addStorageStats(app.storageUuid, app.packageName, Process.myUserHandle(), stats);
        return run();
    }

    /** Enqueues the worker as the app does and waits for WorkManager to finish it. */
    private WorkInfo.State run() throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(CacheWorker.class);
        // get() blocks until WorkManager has recorded the request, so the first poll finds it.
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        // Polls at most 100 times with a 20 ms sleep, about two seconds in all; idling the paused
        // main looper between polls lets queued main-thread work run.
        for (int i = 0; i < 100; i++) {
            WorkInfo.State state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
            if (state.isFinished()) {
                return state;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("CacheWorker did not finish");
    }

    @Test
    public void clearsTheCacheOnceItPassesOneHundredMegabytes() throws Exception {
        // 100,000,001 bytes is one byte over the limit, so the cache is cleared; at exactly
        // 100,000,000 in the next test it is kept, so the check is strictly greater-than.
        assertEquals(WorkInfo.State.SUCCEEDED, runWithCacheBytes(100_000_001L));
        assertFalse(cacheFile.exists());
    }

    @Test
    public void keepsASmallerCache() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, runWithCacheBytes(100_000_000L));
        assertTrue(cacheFile.exists());
    }

    @Test
    public void failsWhenTheStorageStatsCannotBeRead() throws Exception {
        assertEquals(WorkInfo.State.FAILED, run());
        assertTrue(cacheFile.exists());
    }
}
