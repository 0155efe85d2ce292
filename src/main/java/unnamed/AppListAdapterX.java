/*
 * Keeps the recently uninstalled card current by reloading it whenever the app list repository
 * changes.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.MainApp;

import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's "recently uninstalled" card (view kind 1, section 2): each new
 * app list reloads it from the history (BackgroundTask kind 23): the apps no longer on the device,
 * newest first, one row each, posted to liveData.
 */
public class AppListAdapterX extends AndroidViewModel implements SourceObserver.Owner {
    public final MediatorLiveData liveData = new MediatorLiveData();
    public final ExecutorService executor = MainApp.threadPool;

    public AppListAdapterX(Application application) {
        super(application);
        // The repository is observed only while liveData has an active observer, as with any
        // MediatorLiveData source; SourceObserver kind 0 routes each change to onSourceChanged.
        liveData.addSource(AppInfoRepository.getInstance(application), new SourceObserver(this, (byte) 0));
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        // The changed value is ignored; each change queues a full reload on the shared pool.
        executor.submit(new BackgroundTask(this, (byte) 23));
    }
}
