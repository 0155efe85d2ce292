package unnamed;

import android.app.Application;

import flar2.appdashboard.MainApp;

public class RecentAppsViewModel extends qb {
    public final BatchSink recentApps;
    public final ClosableThreadPool appState;

    public RecentAppsViewModel(Application application) {
        super(application);

        AppInfoRepository repository = AppInfoRepository.getInstance(this.b);
        appState = MainApp.threadPool;

        recentApps = new BatchSink((byte) 1);

        // Repository results reach recentApps through a dispatcher bound to this view model.
        recentApps.addSource(repository, new ResultDispatcher(this, (byte) 0));
    }
}
