/*
 * Keeps the state of the Shizuku card across configuration changes: a live data slot filled in by
 * the screen, and the app's shared thread pool for its work.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's Shizuku card. ExploreFragment creates liveData on first use
 * and runs BackgroundTask2 kind 0, which posts the card's LoadResult there while Shizuku is
 * available but not yet in use.
 */
public class SystemInfoViewModel extends AndroidViewModel {
    /**
     * Null until the screen creates it.
     */
    public MutableLiveData liveData;
    public final ExecutorService executor = MainApp.threadPool;

    public SystemInfoViewModel(Application application) {
        super(application);
    }
}
