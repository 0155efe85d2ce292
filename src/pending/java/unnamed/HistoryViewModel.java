package unnamed;

import android.app.Application;
import android.os.Handler;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;

/**
 * Merges history rows, app info changes and manual refreshes into one source. The TypedConsumer
 * tag decides how each is handled.
 */
public class HistoryViewModel extends AndroidViewModel {

    public final AppRepository2 repository;
    public final BaseRepository historyData;
    public final MutableLiveData loadingState;
    public final MutableLiveData refreshTrigger = new MutableLiveData();
    public final BatchSink mergedSources;
    public final ClosableThreadPool executor;
    public final Handler handler;

    public HistoryViewModel(Application application) {
        super(application);
        this.mergedSources = new BatchSink((byte) 1);
        this.repository = new AppRepository2(application);
        this.executor = MainApp.threadPool;
        BaseRepository supportQueries;
        try {
            supportQueries = ((AppDataDao) this.repository.delegate).database.getInvalidationTracker().createLiveData(new String[]{"historydata"}, false, new DaoCallable((byte) 27));
        } catch (Exception e) {
            // If live data cannot be created, an empty list keeps observers working.
            supportQueries = new MutableLiveData(new ArrayList());
        }
        this.historyData = supportQueries;
        this.loadingState = new MutableLiveData(Boolean.FALSE);
        Application mainApp = this.b;
        mainApp.getClass();
        AppInfoRepository appInfoRepository = AppInfoRepository.getInstance(mainApp);
        // Bound to the main looper, so posted work runs on the UI thread.
        this.handler = new Handler(application.getMainLooper());

        this.mergedSources.addSource(historyData, new TypedConsumer(this, (byte) 0));
        this.mergedSources.addSource(appInfoRepository, new TypedConsumer(this, (byte) 1));
        this.mergedSources.addSource(refreshTrigger, new TypedConsumer(this, (byte) 2));
    }

    /**
     * Work runs on the shared pool, not the caller's thread.
     */
    public final void refresh() {
        BackgroundTask backgroundTask = new BackgroundTask(this, (byte) 4);
        this.executor.submit(backgroundTask);
    }
}
