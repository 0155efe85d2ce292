package unnamed;

import android.app.Application;

import flar2.appdashboard.MainApp;

public class StatsViewModel extends ApplicationViewModel {
    public final BatchSink resultsLiveData;
    public final ClosableThreadPool appRepository;
    public String sortKey = "dailyavg";

    public StatsViewModel(Application application) {
        super(application);
        Application app = this.application;
        app.getClass();
        AppInfoRepository instance = AppInfoRepository.getInstance(app);
        this.appRepository = MainApp.threadPool;
        BatchSink myLiveData = new BatchSink((byte) 1);
        this.resultsLiveData = myLiveData;
        // The sink recomputes through ResultDispatcher whenever the shared AppInfoRepository
        // instance emits. Sorting starts from "dailyavg".
        myLiveData.addSource(instance, new ResultDispatcher(this, (byte) 21));
    }
}
