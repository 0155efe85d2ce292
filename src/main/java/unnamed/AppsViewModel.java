/*
 * Keeps the app list's live state and starts a load on a shared pool as soon as it is created, and
 * again on each refresh.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppsViewModel extends AndroidViewModel {
    public final MutableLiveData uiState = new MutableLiveData();
    public final MutableLiveData messageState = new MutableLiveData();
    public final MutableLiveData refreshSignal = new MutableLiveData();
    public final ClosableThreadPool settings = MainApp.threadPool;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AppsViewModel(Application application) {
        super(application);
        loadApps();
    }

    @Override
    protected final void onCleared() {
        this.executor.shutdownNow();
    }

    /** Reloads the running-app list (swipe to refresh, after apps were ignored). */
    public final void refresh() {
        loadApps();
    }

    /**
     * Submits a kind-27 BackgroundTask to the shared pool held in settings, not to the
     * single-thread executor that onCleared shuts down.
     */
    public final void loadApps() {
        this.settings.submit(new BackgroundTask(this, (byte) 27));
    }
}
