/*
 * Holds the notification-permission card's LiveData and the shared MainApp thread pool. It does no
 * work itself: the fragment fills liveData and submits the check to executor.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's notification-permission card. ExploreFragment creates
 * liveData on first use and runs BackgroundTask kind 13, which posts a LoadResult there when
 * notifications are off.
 */
public class AppStatusViewModel extends AndroidViewModel {
    /**
     * Null until ExploreFragment assigns it, so it must be checked before use.
     */
    public MutableLiveData liveData;
    public final ExecutorService executor = MainApp.threadPool;

    public AppStatusViewModel(Application application) {
        super(application);
    }
}
