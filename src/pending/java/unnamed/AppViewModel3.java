package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

import flar2.appdashboard.MainApp;

public class AppViewModel3 extends qb {
    public BatchSink batchSink;
    public final AppInfoRepository repository;
    public final ClosableThreadPool threadPool;
    public final PackageManager packageManager;

    /**
     * Uses the app-wide MainApp thread pool. The repository and package manager both come from
     * this.b.
     */
    public AppViewModel3(Application app) {
        super(app);
        this.threadPool = MainApp.threadPool;
        this.repository = AppInfoRepository.getInstance(this.b);
        this.packageManager = this.b.getPackageManager();
    }
}
