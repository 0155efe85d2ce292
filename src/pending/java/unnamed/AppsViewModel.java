package unnamed;

import android.app.Application;

import flar2.appdashboard.MainApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppsViewModel extends qb {
    public final fk2 uiState = new fk2();
    public final fk2 messageState = new fk2();
    public final BatchSink refreshSignal = new BatchSink((byte) 2);
    public final ClosableThreadPool settings = MainApp.threadPool;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AppsViewModel(Application application) {
        super(application);
        // Loading starts in the constructor, so the first load is queued as soon as the view model
        // exists.
        loadApps();
    }

    @Override
    public final void b() {
        this.executor.shutdownNow();
    }

    public final void loadApps() {
        this.settings.submit(new BackgroundTask(this, (byte) 27));
    }
}
