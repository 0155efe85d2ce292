package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

public class AppViewModel3 extends AndroidViewModel {
    public MutableLiveData batchSink = new MutableLiveData();
    public final AppInfoRepository repository;
    public final ClosableThreadPool threadPool;
    public final PackageManager packageManager;
    // The same objects under the names the scan tasks use: the app list, the pool, the result
    // list holder and the application context.
    public final AppInfoRepository packageInfoHelper;
    public final ClosableThreadPool settings;
    public final MutableLiveData appCache;
    public final Context context;

    /**
     * Uses the app-wide MainApp thread pool. The repository and package manager both come from
     * the application.
     */
    public AppViewModel3(Application app) {
        super(app);
        this.threadPool = MainApp.threadPool;
        this.repository = AppInfoRepository.getInstance(app);
        this.packageManager = app.getPackageManager();
        this.packageInfoHelper = this.repository;
        this.settings = this.threadPool;
        this.appCache = this.batchSink;
        this.context = app;
    }
}
