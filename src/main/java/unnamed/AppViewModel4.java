/*
 * Creates a view model that observes the app tables through the repository's delegate and relays
 * each emission into liveData via a ResultDispatcher, while refresh() queues a BackgroundTask2 on
 * the shared MainApp thread pool.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.Objects;

public class AppViewModel4 extends AndroidViewModel {
    public final ArrayList list = new ArrayList();
    public final MediatorLiveData liveData;
    public final ClosableThreadPool executor;
    public final AppRepository2 repository;

    public AppViewModel4(Application application) {
        super(application);
        this.repository = new AppRepository2(Objects.requireNonNull(getApplication()));
        AppRepository2 appDataViewModel = repository;
        LiveData mediatorLiveData2 = null;
        try {
            mediatorLiveData2 = ((AppDataDao) appDataViewModel.delegate).observeAppTables();
        } catch (Exception e) {
            // If the cast or the observe call throws, a source holding an empty list stands in, so
            // liveData still has a source to follow.
            mediatorLiveData2 = new MutableLiveData(new ArrayList());
        }
        this.executor = MainApp.threadPool;
        this.liveData = new MediatorLiveData();
        // addSource needs liveData built first, and MediatorLiveData only forwards emissions while
        // liveData itself has an active observer.
        this.liveData.addSource(mediatorLiveData2, new ResultDispatcher(this, (byte) 14));
    }

    public final void refresh() {
        BackgroundTask2 updateAppsRunnable = new BackgroundTask2(this, (byte) 7);
        this.executor.submit(updateAppsRunnable);
    }
}
