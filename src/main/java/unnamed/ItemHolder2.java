/*
 * Keeps the unused apps result across configuration changes: reload queues a scan of the
 * repository's current app list, and the scan task receives this model, whose liveData the screen
 * observes.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View model of the unused apps screen (UnusedAppsFragment.viewModel): the installed apps (apps,
 * also named unusedApps: the list the scan reads) and the scan's result in liveData, the apps not
 * used for about three weeks as UnusedAppItem rows, oldest use first (AppInfoTask kind 23, run on
 * executor whenever the installed apps change: ResultDispatcher kind 19).
 */
public class ItemHolder2 extends AndroidViewModel {
    public final Context context;
    /**
     * One thread runs scans one at a time, in the order they were queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final AppInfoRepository apps;
    public final AppInfoRepository unusedApps;
    public final MutableLiveData<List<UnusedAppItem>> liveData = new MutableLiveData<>();

    public ItemHolder2(Application application) {
        super(application);
        this.context = application.getApplicationContext();
        this.apps = AppInfoRepository.getInstance(application);
        // Both fields name the same repository.
        this.unusedApps = apps;
    }

    /** Scans the current installed apps again; nothing while they are not loaded yet. */
    public final void reload() {
        List current = (List) apps.getValue();
        // A null or empty list queues nothing, so the last result stays.
        if (current != null && !current.isEmpty()) {
            executor.submit(new AppInfoTask(this, current, (byte) 23));
        }
    }

    @Override
    protected void onCleared() {
        // shutdown lets a scan already queued finish but accepts no new ones; a reload after this
        // would be rejected by the executor.
        executor.shutdown();
    }
}
