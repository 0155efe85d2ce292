package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomDatabase;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import android.os.Handler;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;

/**
 * Merges history rows, app info changes and manual refreshes into one source. The TypedConsumer
 * tag decides how each is handled.
 */
public class HistoryViewModel extends AndroidViewModel {

    public final AppRepository2 repository;
    public final LiveData historyData;
    public final MutableLiveData loadingState;
    public final MutableLiveData refreshTrigger = new MutableLiveData();
    public final MediatorLiveData mergedSources;
    public final ClosableThreadPool executor;
    public final Handler handler;
    /** The history rows read from the database (the same live data as historyData). */
    public final LiveData entries;
    /** The search text; the list is rebuilt when it changes. */
    public final MutableLiveData query = new MutableLiveData("");
    /** True while the type filter hides some events (the same live data as loadingState). */
    public final MutableLiveData filterActive;
    public final Application context;

    public HistoryViewModel(Application application) {
        super(application);
        this.mergedSources = new MediatorLiveData();
        this.repository = new AppRepository2(application);
        this.executor = MainApp.threadPool;
        LiveData supportQueries;
        try {
            final RoomDatabase historyDb = ((AppDataDao) this.repository.delegate).database;
            // Room 2.6 reruns this Callable whenever historydata changes; it reads every history row.
            supportQueries = historyDb.getInvalidationTracker().createLiveData(new String[]{"historydata"}, false,
                    () -> new DatabaseQueries((byte) 27).map(new SupportDatabaseConnection(historyDb.getOpenHelper().getWritableDatabase())));
        } catch (Exception e) {
            // If live data cannot be created, an empty list keeps observers working.
            supportQueries = new MutableLiveData(new ArrayList());
        }
        this.historyData = supportQueries;
        this.entries = supportQueries;
        this.loadingState = new MutableLiveData(Boolean.FALSE);
        this.filterActive = this.loadingState;
        this.context = application;
        Application mainApp = getApplication();
        mainApp.getClass();
        AppInfoRepository appInfoRepository = AppInfoRepository.getInstance(mainApp);
        // Bound to the main looper, so posted work runs on the UI thread.
        this.handler = new Handler(application.getMainLooper());

        this.mergedSources.addSource(historyData, new TypedConsumer(this, (byte) 0));
        this.mergedSources.addSource(appInfoRepository, new TypedConsumer(this, (byte) 1));
        this.mergedSources.addSource(refreshTrigger, new TypedConsumer(this, (byte) 2));
        this.mergedSources.addSource(query, new TypedConsumer(this, (byte) 2));
    }

    /**
     * Work runs on the shared pool, not the caller's thread.
     */
    public final void refresh() {
        BackgroundTask backgroundTask = new BackgroundTask(this, (byte) 4);
        this.executor.submit(backgroundTask);
    }

    /** Pull to refresh: rebuilds the list the same way. */
    public final void reload() {
        refresh();
    }
}
