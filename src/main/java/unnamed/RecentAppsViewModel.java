/*
 * Exposes recent apps as a MediatorLiveData fed by the singleton AppInfoRepository, and keeps
 * MainApp's shared thread pool alongside it.
 */
package unnamed;

import android.app.Application;

import flar2.appdashboard.MainApp;

public class RecentAppsViewModel extends androidx.lifecycle.AndroidViewModel {
    public final androidx.lifecycle.MediatorLiveData recentApps;
    public final ClosableThreadPool appState;

    public RecentAppsViewModel(Application application) {
        super(application);

        AppInfoRepository repository = AppInfoRepository.getInstance(getApplication());
        appState = MainApp.threadPool;

        recentApps = new androidx.lifecycle.MediatorLiveData();

        // Repository emissions go to a ResultDispatcher tagged 0. As a MediatorLiveData source,
        // the repository is observed only while recentApps has active observers.
        recentApps.addSource(repository, new ResultDispatcher(this, (byte) 0));
    }
}
