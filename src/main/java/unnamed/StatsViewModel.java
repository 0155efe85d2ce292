/*
 * View model that mirrors AppInfoRepository into resultsLiveData, with ResultDispatcher kind 21
 * handling each repository update; sortKey starts as "dailyavg".
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.MainApp;

public class StatsViewModel extends AndroidViewModel {
    public final MediatorLiveData resultsLiveData;
    public final ClosableThreadPool appRepository;
    public String sortKey = "dailyavg";

    public StatsViewModel(Application application) {
        super(application);
        Application app = getApplication();
        // getClass() serves as a null check: a null application throws here.
        app.getClass();
        AppInfoRepository instance = AppInfoRepository.getInstance(app);
        // Despite its name the field holds the shared MainApp.threadPool.
        this.appRepository = MainApp.threadPool;
        MediatorLiveData myLiveData = new MediatorLiveData();
        this.resultsLiveData = myLiveData;
        myLiveData.addSource(instance, new ResultDispatcher(this, (byte) 21));
    }
}
